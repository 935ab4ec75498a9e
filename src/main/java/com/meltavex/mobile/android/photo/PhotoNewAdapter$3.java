/*
 * Receives the result of the async load that the adapter starts for one ViewHolder's photo. A
 * failure is posted to the main handler as PhotoNewAdapter$3$1, which puts up the error image. A
 * bitmap is stored as the adapter's current bitmap, the progress bar fades out and hides, the
 * bitmap goes on the photo view, and a hosting PhotoNew refreshes its photo info.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.R;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$UiResponse;

class PhotoNewAdapter$3 extends ImageLoader$UiResponse {
    final PhotoNewAdapter adapter;
    final PhotoNewAdapter$ViewHolder holder;
    PhotoNewAdapter$3(PhotoNewAdapter adapter, PhotoNewAdapter$ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public final void onFailed() {
        RenrenApplication.getMainHandler().post(new PhotoNewAdapter$3$1(this));
    }
    @Override
    public final void onBitmap(Bitmap bitmap) {
        this.adapter.currentBitmap = bitmap;
        this.holder.progressBar.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.view_disappear));
        this.holder.progressBar.setVisibility(View.GONE);
        // currentType is read when the result arrives, so it holds the type set by the adapter's
        // latest getView, not necessarily this holder's.
        if (this.adapter.currentType == 1) this.holder.gifIcon.setVisibility(View.VISIBLE);
        PhotoNewAdapter.applyBitmap(this.holder.photoView, bitmap);
        if (this.adapter.context instanceof PhotoNew) {
            PhotoNew p2 = (PhotoNew) this.adapter.context;
            Thread.currentThread().getId();
            p2.refreshPhotoInfo();
        }
    }
}
