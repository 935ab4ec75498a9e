/*
 * Confirm-button handler for the group-head dialog: it sends the image bytes for the effect's
 * groupId through ServiceProvider.updateGroupHead and then closes the screen.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.service.ServiceProvider;

class UploadPhotoEffect$10$2 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$10 outer;

    UploadPhotoEffect$10$2(UploadPhotoEffect$10 outer) {
        this.outer = outer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        String str = "updateGroupHead: " + this.outer.effect.groupId;
        // The request is given netResponse for its reply, and the screen finishes without waiting
        // for that reply.
        ServiceProvider.updateGroupHead(this.outer.effect.netResponse, this.outer.effect.groupId, this.outer.effect.imageBytes);
        this.outer.effect.finish();
        this.outer.effect.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
