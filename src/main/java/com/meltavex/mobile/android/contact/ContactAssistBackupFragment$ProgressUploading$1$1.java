/*
 * Callbacks for the first-upload reply. Success records the is_succeed outcome on the fragment
 * before posting the completion runnable, so the listener sees the result. Errors go to the
 * listener as messages, and onFinish stops the progress timer.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonObject;

class ContactAssistBackupFragment$ProgressUploading$1$1 implements INetworkHandler {

    final ContactAssistBackupFragment$ProgressUploading$1 owner;

    ContactAssistBackupFragment$ProgressUploading$1$1(ContactAssistBackupFragment$ProgressUploading$1 o) {
        owner = o;
    }

    @Override
    public final void onFinish() {
        owner.uploading.cancelTimer();
    }

    @Override
    public final void onError(int code, String msg) {
        owner.uploading.listener.onMessage(msg);
    }

    @Override
    public final void onSuccess(JsonObject object) {
        owner.uploading.applyUploadResult(object);
        owner.uploading.owner3.runOnUiThread(new ContactAssistBackupFragment$ProgressUploading$1$1$1(this));
    }
}
