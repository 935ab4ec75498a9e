/*
 * Main-thread runnable that puts a bitmap delivered by RecommendAdapter$2's image callback into
 * that response's ImageView.
 */
package com.meltavex.mobile.android.loginfree;

import android.graphics.Bitmap;

class RecommendAdapter$2$1 implements Runnable {
    
    private RecommendAdapter$2 owner;
    private Bitmap bitmap;

    RecommendAdapter$2$1(RecommendAdapter$2 response, Bitmap bitmap) {
        this.owner = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.imageView.setImageBitmap(this.bitmap);
    }
}
