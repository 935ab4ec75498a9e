/*
 * Final outcome of a contact sync: an error code and message, or the parsed contacts.
 */
package com.meltavex.mobile.android.contact;

import java.util.ArrayList;

public interface ContactManager$ContactSyncResponse {
void onSyncError(long errorCode, String errorMessage);

void onSyncSuccess(ArrayList contacts,ContactManager$ContactSyncProgressListener listener);

void onSyncBegin();
}
