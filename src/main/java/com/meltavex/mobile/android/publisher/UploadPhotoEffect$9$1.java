package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;

class UploadPhotoEffect$9$1 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$9 this$1;

    UploadPhotoEffect$9$1(UploadPhotoEffect$9 this$1) {
        this.this$1 = this$1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The progress bar may not exist yet, so it is null-checked before hiding when the user
        // cancels.
        if (this.this$1.this$0.progressBar != null) {
            this.this$1.this$0.progressBar.setVisibility(8);
        }
    }
}
