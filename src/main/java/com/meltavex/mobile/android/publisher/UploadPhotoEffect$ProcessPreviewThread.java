/*
 * Worker thread that applies one chosen filter to the preview of the owning screen's editBitmap,
 * marking surfaceView busy while it runs and sending message 0 to the screen's handler when it
 * finishes.
 */
package com.meltavex.mobile.android.publisher;

import android.graphics.Bitmap;

import com.meltavex.filter.gpuimage.FilterType;
import com.meltavex.filter.gpuimage.RRFilter;
import com.meltavex.mobile.android.ui.effect.UploadPhotoFilter;

class UploadPhotoEffect$ProcessPreviewThread extends Thread {
    private UploadPhotoEffect effect;
    private UploadPhotoFilter filter;

    public UploadPhotoEffect$ProcessPreviewThread(UploadPhotoEffect effect, UploadPhotoFilter filter) {
        this.effect = effect;
        this.filter = filter;
    }

    @Override
    public void run() {
        this.effect.surfaceView.setProcessing(true);
        // With no editBitmap nothing is applied and the processing flag stays set.
        if (this.effect.editBitmap != null) {
            if (this.filter.filterType == FilterType.FACE) {
                Bitmap map = this.effect.rrFilter.applyFaceFilter(0);
                // A null face result is retried once; if it is still null the thread returns with
                // the flag still set.
                if (map == null) {
                    if (this.effect.rrFilter != null) {
                        map = this.effect.rrFilter.applyFaceFilter(0);
                    }
                    if (map == null) {
                        return;
                    }
                }
                this.effect.gpuImage.getRenderer().setBitmap(map);
            }
            // NORMAL resets the GPU image to the unfiltered editBitmap before the plain filter is
            // applied.
            if (this.filter.filterType == FilterType.NORMAL) {
                this.effect.gpuImage.setImage(this.effect.editBitmap);
            }
            this.effect.gpuImage.setFilter(RRFilter.createFilter(this.filter.filterType));
            this.effect.surfaceView.setProcessing(false);
            this.effect.handler.sendEmptyMessage(0);
        }
    }
}
