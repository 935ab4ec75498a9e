/*
 * Click handler that starts filter processing on the UploadPhotoEffect screen; clicks are ignored
 * while processing is already running.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class UploadPhotoEffect$1 implements View.OnClickListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$1(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.effect.processing) {
            // The edited bitmap is loaded asynchronously, so until it exists a toast says loading
            // is still underway and nothing starts.
            if (this.effect.editBitmap == null) {
                Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_still_loading), true);
                return;
            }
            UploadPhotoEffect.startProcessing(this.effect);
        }
    }
}
