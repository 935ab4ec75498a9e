/*
 * Click handler that calls UploadPhotoEffect.removeNightMode, but only while no filter is
 * processing, so a running render is never disturbed.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class UploadPhotoEffect$5 implements View.OnClickListener {
    private UploadPhotoEffect effect;

    UploadPhotoEffect$5(UploadPhotoEffect effect) {
        this.effect = effect;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.effect.processing) {
            UploadPhotoEffect.removeNightMode(this.effect);
        }
    }
}
