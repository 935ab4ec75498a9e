/*
 * Confirm-button handler for the head-photo dialog: it uploads imageBytes through
 * ServiceProvider.uploadHeadPhoto with netResponse as the reply handler, then closes the screen
 * without waiting for the reply.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.service.ServiceProvider;

class UploadPhotoEffect$9$2 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$9 outer;

    UploadPhotoEffect$9$2(UploadPhotoEffect$9 outer) {
        this.outer = outer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The 0, the string code and the empty string are passed through unchanged.
        ServiceProvider.uploadHeadPhoto(this.outer.effect.imageBytes, 0, "10551", "", this.outer.effect.netResponse);
        this.outer.effect.finish();
        this.outer.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
