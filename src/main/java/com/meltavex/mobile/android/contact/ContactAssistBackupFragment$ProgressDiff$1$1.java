/*
 * Callbacks for the comparison reply. Success stores the diff on the fragment and marks it done.
 * Completion is posted only if the back-key dialog is closed; if it is open, ProgressDiff$2
 * finishes the stage when the user chooses to continue. Errors go to the listener, and onFinish
 * stops the tick timer.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.utils.json.JsonObject;

class ContactAssistBackupFragment$ProgressDiff$1$1 implements INetworkHandler {

    final ContactAssistBackupFragment$ProgressDiff$1 owner;

    ContactAssistBackupFragment$ProgressDiff$1$1(ContactAssistBackupFragment$ProgressDiff$1 o) {
        owner = o;
    }

    @Override
    public final void onFinish() {
        owner.diff.cancelTimer();
    }

    @Override
    public final void onError(int code, String msg) {
        owner.diff.listener.onMessage(msg);
    }

    @Override
    public final void onSuccess(JsonObject object) {
        owner.diff.owner2.applyDiffResult(object);
        owner.diff.diffDone = true;
        if (!owner.diff.diffRunning) {
            owner.diff.owner2.runOnUiThread(new ContactAssistBackupFragment$ProgressDiff$1$1$1(this));
        }
    }
}
