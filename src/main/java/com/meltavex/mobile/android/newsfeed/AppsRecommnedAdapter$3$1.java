/*
 * Main-thread task that puts a downloaded bitmap into the image view held by the image response
 * that posted it.
 */
package com.meltavex.mobile.android.newsfeed;

import android.graphics.Bitmap;

class AppsRecommnedAdapter$3$1 implements Runnable {

    private AppsRecommnedAdapter$3 owner;

    private Bitmap bitmap;

    AppsRecommnedAdapter$3$1(AppsRecommnedAdapter$3 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            this.owner.imageView.setImageBitmap(this.bitmap);
        }
    }
}
