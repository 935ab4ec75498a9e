/*
 * Turns the network reply of a contact sync into calls on the caller's sync response and progress
 * listener. A JSON object that passes the request error check is parsed into contacts and reported
 * as success. Any other JSON object reports the server's error code and message, and anything else
 * reports a generic error.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Turns the sync reply into success or error callbacks; the response is used without null
 * checks, and the listener may be null.
 */
class ContactManager$ContactResponse implements INetResponse {
    private ContactManager$ContactSyncProgressListener progressListener = null;
    private ContactManager$ContactSyncResponse syncResponse = null;
    private ContactManager manager;
    
    
    public ContactManager$ContactResponse(ContactManager manager, ContactManager$ContactSyncResponse response,
        ContactManager$ContactSyncProgressListener progressListener) {
        this.syncResponse = response;
        this.progressListener = progressListener;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        

        if (jsonValue != null && jsonValue instanceof JsonObject) {
            JsonObject result = (JsonObject) jsonValue;
            Methods.recordEventPair(null, "syn", "contact.synchronize----" + jsonValue.toString());
            if (Methods.handleRequestError(iNetRequest, result)) {
                
                // The listener hears that contacts are loaded before parsing starts; on success,
                // finishing is left to the sync response, which also receives the listener.
                if (progressListener != null) progressListener.onContactsLoaded();
                
                ArrayList contacts = Contact.fromJson(result);
                this.syncResponse.onSyncSuccess(contacts, this.progressListener);
            } else {
                // The code is read as a number, truncated to int, then widened to long by
                // onSyncError.
                int errorCode = (int) result.getNum("error_code");
                String errorMessage = result.getString("error_msg");
                this.syncResponse.onSyncError(errorCode, errorMessage);
                if (this.progressListener != null) this.progressListener.onSyncFinished();
            }
        } else {
            // A null or non-object reply yields code -1 with no listener callback.
            this.syncResponse.onSyncError(-1L, "unexpected error");
        }
    }
}
