/*
 * Image-load callback for one ImageView: when a bitmap arrives it checks that the result still
 * belongs to that view, then posts the bitmap to the main thread to be shown.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class LbsHomeFragment$4
extends ImageLoader$TagResponse {
    private String url;
    final ImageView imageView;

    LbsHomeFragment$4(LbsHomeFragment lbsHomeFragment, String requestTag, String expectedUrl, ImageView imageView) {
        super(requestTag);
        this.url = expectedUrl;
        this.imageView = imageView;
    }

    /**
     * A failure leaves the view as it is; the adapter has already cleared it before the load.
     */
    @Override
    public void onFailed() {
    }

    @Override
    protected void onBitmap(Bitmap bitmap, Object tag) {
        String targetTag = (String)tag;
        // loadImage tags the view with its URL, and a recycled row gets a new tag, so a late
        // bitmap for the old URL fails this check and is dropped.
        if (((String)tag).equals(this.url) && targetTag.equals(this.imageView.getTag()) && bitmap != null) {
            // The view is changed on the main thread through the application's handler.
            RenrenApplication.getMainHandler().post(new LbsHomeFragment$4$1(this, bitmap));
        }
    }
}
