/*
 * A loader response for the http request made by loadHttpImage. It hands a loaded bitmap to the
 * main thread only if the row still shows this path.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatItemFacade_Image$2 extends ImageLoader$TagResponse {

    final ChatItemFacade_Image owner;
    final ImageView imageView;
    private String key;

    ChatItemFacade_Image$2(ChatItemFacade_Image owner, String url, String key, final ImageView imageView) {

        super(url);

        this.owner = owner;
        this.key = key;
        this.imageView = imageView;
    }

    private void deliverIfMatch(Bitmap bitmap, String path) {
        // Both the request key and the view's current tag must match, so a recycled view that was
        // retagged for another message drops this stale bitmap.
        if (path.equals(this.key)
                && path.equals(imageView.getTag())
                && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ChatItemFacade_Image$2$1(this, bitmap));
        }
    }


    @Override
    protected final void onBitmap(Bitmap bitmap, Object obj) {
        deliverIfMatch(bitmap, (String) obj);
    }

    /**
     * On failure, the placeholder set by loadHttpImage stays in place.
     */
    @Override
    public final void onFailed() {

    }
}
