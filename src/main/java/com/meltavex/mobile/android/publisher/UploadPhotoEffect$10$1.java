package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

class UploadPhotoEffect$10$1 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$10 this$1;

    UploadPhotoEffect$10$1(UploadPhotoEffect$10 this$1) {
        this.this$1 = this$1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The progress bar may never have been created, so it is null-checked before hiding on
        // cancel.
        if (this.this$1.this$0.progressBar != null) {
            this.this$1.this$0.progressBar.setVisibility(8);
        }
    }
}
