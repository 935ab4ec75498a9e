/*
 * Handler that lets other threads drive the UploadPhotoEffect UI by message code: 0 ends
 * processing and hides the progress bar, 1 rebuilds the default content view, and any other code
 * shows the progress bar.
 */
package com.meltavex.mobile.android.publisher;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$12 extends Handler {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$12(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Methods.recordMessage("Message:" + message.what);
        switch (message.what) {
            case 0:
                this.effect.progressBar.setVisibility(View.GONE);
                // Clearing processing here lets the click listeners that check it respond again.
                this.effect.processing = false;
                return;
            case 1:
                this.effect.getDefaultContentView();
                return;
            default:
                this.effect.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }
}
