/*
 * Network response for the comparison request. Each reply is routed through
 * Framework.handleResponse with a new ProgressDiff$1$1 that handles success, error and finish.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 对比请求的响应处理
 */
class ContactAssistBackupFragment$ProgressDiff$1 implements INetResponse {

    final ContactAssistBackupFragment$ProgressDiff diff;

    ContactAssistBackupFragment$ProgressDiff$1(ContactAssistBackupFragment$ProgressDiff d) {
        diff = d;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        Framework.handleResponse(iNetRequest, response, new ContactAssistBackupFragment$ProgressDiff$1$1(this));
    }
}
