package com.meltavex.mobile.android.publisher;

import android.view.View;

class UploadPhotoEffect$5 implements View.OnClickListener {
    private UploadPhotoEffect this$0;

    UploadPhotoEffect$5(UploadPhotoEffect this$0) {
        this.this$0 = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Runs only when no filter processing is under way.
        if (!this.this$0.processing) {
            UploadPhotoEffect.removeNightMode(this.this$0);
        }
    }
}
