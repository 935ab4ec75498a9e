/*
 * Cancel-button handler for the dialog shown by UploadPhotoEffect$10; the only thing it does is
 * hide the progress bar.
 */
package com.meltavex.mobile.android.publisher;

import android.content.DialogInterface;
import android.view.View;

class UploadPhotoEffect$10$1 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$10 outer;

    UploadPhotoEffect$10$1(UploadPhotoEffect$10 outer) {
        this.outer = outer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The null check covers a screen whose progress bar was never set up.
        if (this.outer.effect.progressBar != null) {
            this.outer.effect.progressBar.setVisibility(View.GONE);
        }
    }
}
