/*
 * Network response for the first-stage upload; it hands each reply to Framework.handleResponse
 * together with a new ProgressUploading$1$1, which applies the result and finishes the stage.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ContactAssistBackupFragment$ProgressUploading$1 implements INetResponse {

    final ContactAssistBackupFragment$ProgressUploading uploading;

    ContactAssistBackupFragment$ProgressUploading$1(ContactAssistBackupFragment$ProgressUploading u) {
        uploading = u;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        Framework.handleResponse(iNetRequest, response, new ContactAssistBackupFragment$ProgressUploading$1$1(this));
    }
}
