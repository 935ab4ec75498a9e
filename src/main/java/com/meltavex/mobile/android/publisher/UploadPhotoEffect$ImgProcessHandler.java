/*
 * Handler that finishes setting up the screen once the image is ready. It reloads editBitmap if it
 * is missing or recycled, and closes the screen with a toast if loading still fails. Otherwise it
 * builds the default content view, shows the preview surface, fills the filter list and clears
 * processing.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$ImgProcessHandler extends Handler {
    private UploadPhotoEffect effect;

    private UploadPhotoEffect$ImgProcessHandler(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    /**
     * The byte parameter is ignored; it only makes this constructor's signature different from the
     * private one.
     */
    UploadPhotoEffect$ImgProcessHandler(UploadPhotoEffect uploadPhotoEffect, byte b) {
        this(uploadPhotoEffect);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A recycled bitmap, such as one released by the back handler in UploadPhotoEffect$2, is
        // treated the same as a missing one.
        if (this.effect.editBitmap == null || this.effect.editBitmap.isRecycled()) {
            this.effect.editBitmap = this.effect.loadSourceBitmap();
        }
        if (this.effect.editBitmap == null) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
            this.effect.finish();
            this.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            return;
        }
        this.effect.getDefaultContentView();
        this.effect.surfaceView.setVisibility(View.VISIBLE);
        // With no filter items the list is left as it is; when there are items, sources 5 and 13
        // also hide the watermark label.
        if (this.effect.filterItems.size() > 0) {
            this.effect.filterListView.setData(this.effect.filterItems);
            if (this.effect.uploadFrom == 5 || this.effect.uploadFrom == 13) {
                this.effect.watermarkLabel.setVisibility(View.GONE);
            }
        }
        // processing is cleared last, so the click listeners stay blocked until the preview is
        // ready.
        this.effect.processing = false;
        this.effect.surfaceView.setProcessing(this.effect.processing);
    }
}
