package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.service.ServiceProvider;

class UploadPhotoEffect$10$2 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$10 this$1;

    UploadPhotoEffect$10$2(UploadPhotoEffect$10 this$1) {
        this.this$1 = this$1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Sends the current image bytes as the group head, then closes the screen without waiting
        // for the response.
        String str = "updateGroupHead: " + this.this$1.this$0.groupId;
        ServiceProvider.updateGroupHead(this.this$1.this$0.netResponse, this.this$1.this$0.groupId, this.this$1.this$0.imageBytes);
        this.this$1.this$0.finish();
        this.this$1.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
