/*
 * Runnable posted to the main thread that puts a loaded bitmap into the ImageView of the response
 * that created it.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class LbsHomeFragment$4$1
implements Runnable {
    private LbsHomeFragment$4 response;
    private Bitmap bitmap;

    LbsHomeFragment$4$1(LbsHomeFragment$4 imageResponse, Bitmap bitmap) {
        this.response = imageResponse;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
