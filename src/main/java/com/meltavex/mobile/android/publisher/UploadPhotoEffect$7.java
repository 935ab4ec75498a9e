/*
 * Network callback for uploads: it does nothing on the calling thread and posts the request and
 * reply to the UI thread as UploadPhotoEffect$7$1, where the toasts and broadcasts run.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class UploadPhotoEffect$7 implements INetResponse {
    final UploadPhotoEffect effect;

    UploadPhotoEffect$7(UploadPhotoEffect uploadPhotoEffect) {
        this.effect = uploadPhotoEffect;
    }

    @Override // com.meltavex.mobile.net.INetResponse
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.effect.runOnUiThread(new UploadPhotoEffect$7$1(this, jsonValue, iNetRequest));
    }
}
