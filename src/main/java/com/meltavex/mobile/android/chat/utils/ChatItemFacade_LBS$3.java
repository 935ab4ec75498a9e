/*
 * Image loader callback for a location item's avatar, which applies a bitmap only if the view
 * still wants the same URL.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatItemFacade_LBS$3 extends ImageLoader$TagResponse {
    private String url;
    final ImageView imageView;

    ChatItemFacade_LBS$3(ChatItemFacade_LBS facade, String tag, String url, ImageView imageView) {
        super(tag);
        this.url = url;
        this.imageView = imageView;
    }

    /**
     * A failure leaves the default icon that loadImage set before starting the request.
     */
    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(final Bitmap bitmap, Object myTag) {
        String tag = (String)myTag;
        // loadImage tags the view with the URL before loading. If the row was rebound to another
        // avatar in the meantime, this stale bitmap is discarded.
        if(tag.equals(url)&& tag.equals(imageView.getTag()) && bitmap!=null){
            RenrenApplication.getMainHandler().post(new ChatItemFacade_LBS$3$1(this, bitmap));
        }
    }
}
