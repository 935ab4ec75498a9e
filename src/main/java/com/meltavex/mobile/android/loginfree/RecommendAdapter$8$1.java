/*
 * Main-thread runnable that puts a thumbnail bitmap delivered by RecommendAdapter$8 into that
 * response's photo ImageView.
 */
package com.meltavex.mobile.android.loginfree;

import android.graphics.Bitmap;

class RecommendAdapter$8$1 implements Runnable {
    private Bitmap bitmap;
    private RecommendAdapter$8 owner;

    RecommendAdapter$8$1(RecommendAdapter$8 response, Bitmap bitmap) {
        this.owner = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.owner.imageView.setImageBitmap(this.bitmap);
    }
}
