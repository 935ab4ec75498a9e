package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class UploadPhotoEffect$7 implements INetResponse {
    final UploadPhotoEffect this$0;

    UploadPhotoEffect$7(UploadPhotoEffect uploadPhotoEffect) {
        this.this$0 = uploadPhotoEffect;
    }

    @Override // com.meltavex.mobile.net.INetResponse
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // The response can arrive off the main thread, so toasts and broadcasts are posted to the
        // UI thread.
        this.this$0.runOnUiThread(new UploadPhotoEffect$7$1(this, jsonValue, iNetRequest));
    }
}
