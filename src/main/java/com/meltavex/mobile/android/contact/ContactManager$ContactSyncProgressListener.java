/*
 * Callbacks a caller supplies to follow the stages and progress of a contact sync.
 */
package com.meltavex.mobile.android.contact;

public interface ContactManager$ContactSyncProgressListener {
void onContactsLoaded();

void onSyncCancelled();

void onSyncFailed();

void onSyncProgress(int tval, int progress);

void onSyncFinished();

void onSyncStarted();
}
