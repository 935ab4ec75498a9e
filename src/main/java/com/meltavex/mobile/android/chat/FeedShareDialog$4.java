/*
 * Image-loader callback for one image view. When a bitmap arrives, it applies it only if the
 * loaded tag equals the URL this response was built for and the URL still stored as the view's
 * tag. It then posts the bitmap to the application's main handler. The tag check drops results for
 * a view that has since been pointed at another URL, and a failure leaves the placeholder showing.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class FeedShareDialog$4 extends ImageLoader$TagResponse {
    FeedShareDialog$4(FeedShareDialog dialog, String tag, String url, ImageView imageView) {
        super(tag);
        this.expectedUrl = url;
        this.imageView = imageView;
    }

    private FeedShareDialog dialog;
    private String expectedUrl;
    /**
     * Package-visible so the posted runnable can reach the view.
     */
    final ImageView imageView;

    private void applyBitmap(Bitmap bitmap, String url) {
        if (url.equals(this.expectedUrl) && url.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new FeedShareDialog$4$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object tag) {
        // The tag is cast to String, so the loader must deliver the URL string as the tag.
        String tagUrl = (String) tag;
        if (tagUrl.equals(this.expectedUrl) && tagUrl.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new FeedShareDialog$4$1(this, bitmap));
        }
    }
}
