/*
 * Runs on the UI thread with the reply to a head-photo upload. For a JSON object reply it checks
 * for a request error; on success it uses uploadFrom to decide whether to show a success toast and
 * send a broadcast (source 5 needs result 1, source 13 needs code 1). On failure it shows the
 * server's error_msg. Whenever the reply is an object, the temporary file at savedPath is deleted
 * afterwards.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class UploadPhotoEffect$7$1 implements Runnable {
    private UploadPhotoEffect$7 outer;
    private JsonValue jsonValue;
    private INetRequest request;

    UploadPhotoEffect$7$1(UploadPhotoEffect$7 uploadPhotoEffect$7, JsonValue jsonValue, INetRequest iNetRequest) {
        this.outer = uploadPhotoEffect$7;
        this.jsonValue = jsonValue;
        this.request = iNetRequest;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A reply that is not a JsonObject is ignored entirely, and in that case savedPath is not
        // deleted.
        if (this.jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) this.jsonValue;
            Methods.recordEventPair(this, "tag", "<----response UploadPortraitFragment headPhotoResponse obj = " + this.jsonValue);
            // A true result takes the success branches; any other source value, or a result or
            // code other than 1, ends without a toast.
            if (Methods.handleRequestError(this.request, jsonObject)) {
                if (this.outer.effect.uploadFrom == 5) {
                    if (jsonObject.getNum("result") == 1) {
                        Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_succeeded), true);
                        Intent intent = new Intent();
                        // Sources 5 and 13 send different broadcast actions, so receivers can tell
                        // the two kinds of upload apart.
                        intent.setAction("com.meltavex.moible.android.ui.uploadphotoeffect");
                        this.outer.effect.sendBroadcast(intent);
                        String str = "head sucess" + this.jsonValue.toJsonString();
                    }
                } else if (this.outer.effect.uploadFrom == 13 && jsonObject.getNum("code") == 1) {
                    Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.upload_photo_succeeded), true);
                    Intent intent2 = new Intent();
                    intent2.setAction("com.meltavex.moible.android.ui.groupuploadphotoeffect");
                    this.outer.effect.sendBroadcast(intent2);
                    String str2 = "head sucess" + this.jsonValue.toJsonString();
                }
            } else {
                Methods.showToast(jsonObject.getString("error_msg"), false);
            }
            // The file is deleted whether the upload succeeded or failed.
            if (this.outer.effect.savedPath != null) {
                FileUtil.deleteFile(this.outer.effect.savedPath);
            }
        }
    }
}
