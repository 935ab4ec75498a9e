package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$ImgProcessHandler extends Handler {
    private UploadPhotoEffect this$0;

    private UploadPhotoEffect$ImgProcessHandler(UploadPhotoEffect uploadPhotoEffect) {
        this.this$0 = uploadPhotoEffect;
    }

    UploadPhotoEffect$ImgProcessHandler(UploadPhotoEffect uploadPhotoEffect, byte b) {
        this(uploadPhotoEffect);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The bitmap is reloaded from source if it is missing or was recycled, for example after
        // returning from the gallery.
        if (this.this$0.editBitmap == null || this.this$0.editBitmap.isRecycled()) {
            this.this$0.editBitmap = this.this$0.loadSourceBitmap();
        }
        // If the bitmap still cannot be loaded, the screen shows a toast and finishes instead of
        // showing an empty editor.
        if (this.this$0.editBitmap == null) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_load_failed), false);
            this.this$0.finish();
            this.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            return;
        }
        this.this$0.getDefaultContentView();
        this.this$0.surfaceView.setVisibility(0);
        // Filters are bound only when there are some. Head photo sources 5 and 13 hide the
        // watermark label.
        if (this.this$0.filterItems.size() > 0) {
            this.this$0.filterListView.setData(this.this$0.filterItems);
            if (this.this$0.uploadFrom == 5 || this.this$0.uploadFrom == 13) {
                this.this$0.watermarkLabel.setVisibility(8);
            }
        }
        // Processing is cleared last, so input is unlocked only after the view is ready.
        this.this$0.processing = false;
        this.this$0.surfaceView.setProcessing(this.this$0.processing);
    }
}
