/*
 * Carries the request key, the target view and the fallback URL from loadLocalImage. Its callbacks
 * use them to check the view's tag and to post work to the main handler.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

/**
 * Response for the local-file request. On success it delivers the bitmap; on failure, while the
 * view still shows this path, it retries the image over http.
 */
class ChatItemFacade_Image$4 extends ImageLoader$TagResponse
{
    final ChatItemFacade_Image owner;
    final ImageView imageView;
    final String key;
    /**
     * Receives loadLocalImage's httpPath argument, so it holds the remote URL used by the
     * fallback, not a file path.
     */
    final String localPath;

    ChatItemFacade_Image$4(ChatItemFacade_Image owner ,String responseTag, String key,final ImageView imageView,final String localPath)
    {
        super(responseTag);
        this.owner = owner;
        this.key =key;
        this.imageView=imageView;
        this.localPath = localPath;
    }

    private void deliverIfMatch(Bitmap bitmap, String path) {
        // Matching the view's tag drops results for a row that has since been bound to another
        // message.
        if (path.equals(this.key)
                && path.equals(imageView.getTag())
                && bitmap != null)
            RenrenApplication.getMainHandler().post(new ChatItemFacade_Image$4$1(this, bitmap));
    }

    @Override
    public final void onFailed() {
        // Posted rather than run here, so the fallback, which touches the view, runs on the main
        // thread.
        RenrenApplication.getMainHandler().post(new ChatItemFacade_Image$4$2(this));
    }


    @Override
    protected final void onBitmap(Bitmap bitmap, Object obj) {
        deliverIfMatch(bitmap, (String) obj);
    }
}
