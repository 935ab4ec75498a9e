/*
 * Carries one decoded bitmap. When the response's handler runs it, it sets that bitmap on the
 * response's ImageView.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class PoiDetailFragment$30$1 implements Runnable {
    private final PoiDetailFragment$30 response;
    private final Bitmap bitmap;

    PoiDetailFragment$30$1(PoiDetailFragment$30 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
