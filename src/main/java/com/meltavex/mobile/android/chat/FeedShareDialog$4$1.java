/*
 * Runnable posted to the main thread that puts a loaded bitmap into the response's image view. It
 * switches the view to CENTER_CROP, replacing the FIT_XY used for the placeholder.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

class FeedShareDialog$4$1 implements Runnable {
    FeedShareDialog$4$1(FeedShareDialog$4 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    private FeedShareDialog$4 response;
    private Bitmap bitmap;

    @Override
    public void run() {
        this.response.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
