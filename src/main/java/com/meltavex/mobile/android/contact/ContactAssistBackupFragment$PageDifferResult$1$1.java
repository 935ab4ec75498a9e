/*
 * Network response for the result page's upload. Each reply goes through Framework.handleResponse,
 * which receives a fresh PageDifferResult$1$1$1 to get the success, error and finish callbacks.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ContactAssistBackupFragment$PageDifferResult$1$1 implements INetResponse {

    final ContactAssistBackupFragment$PageDifferResult$1 owner;

    ContactAssistBackupFragment$PageDifferResult$1$1(ContactAssistBackupFragment$PageDifferResult$1 o) {
        owner = o;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        Framework.handleResponse(iNetRequest, response, new ContactAssistBackupFragment$PageDifferResult$1$1$1(this));
    }
}
