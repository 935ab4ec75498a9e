package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.service.ServiceProvider;

class UploadPhotoEffect$9$2 implements DialogInterface.OnClickListener {
    private UploadPhotoEffect$9 this$1;

    UploadPhotoEffect$9$2(UploadPhotoEffect$9 this$1) {
        this.this$1 = this$1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // Uploads the current image bytes as the head photo, then closes at once; the reply goes
        // to responseListener.
        ServiceProvider.uploadHeadPhoto(this.this$1.this$0.imageBytes, 0, "10551", "", this.this$1.this$0.netResponse);
        this.this$1.this$0.finish();
        this.this$1.this$0.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }
}
