/*
 * Runnable that carries one bitmap to the main thread and calls setBitmap on the owner response's
 * CoverView there; setBitmap ignores a null bitmap.
 */
package com.meltavex.mobile.android.view;

import android.graphics.Bitmap;

class CoverBitmapTask implements Runnable {
    private Bitmap bitmap;
    private CoverImageResponse owner;

    CoverBitmapTask(CoverImageResponse owner, Bitmap bitmap) {
        super();
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.view.setBitmap(this.bitmap);
    }
}
