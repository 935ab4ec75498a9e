/*
 * Response for background prefetches of neighbouring photos; both callbacks ignore the outcome, so
 * prefetchImage gets nothing back from the load.
 */
package com.meltavex.mobile.android.photo;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.img.ImageLoader$UiResponse;

class PhotoNewAdapter$4 extends ImageLoader$UiResponse {
    private PhotoNewAdapter adapter;
    PhotoNewAdapter$4(PhotoNewAdapter adapter) {
    }
    @Override
    public final void onFailed() {
    }
    @Override
    public final void onBitmap(Bitmap bitmap) {
    }
}
