/*
 * Result handler for the upload started from the result page's button, driven by
 * Framework.handleResponse. On success it records the server's is_succeed flag on the result page
 * and posts showFinishDialog to the UI thread. On error it builds a dialog with the server
 * message, whose OK and cancel both leave the flow, and posts it for display. onFinish clears the
 * page's busy flag so the button and back key respond again.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltavex.mobile.utils.json.JsonObject;

class ContactAssistBackupFragment$PageDifferResult$1$1$1 implements INetworkHandler {

    final ContactAssistBackupFragment$PageDifferResult$1$1 owner;

    ContactAssistBackupFragment$PageDifferResult$1$1$1(ContactAssistBackupFragment$PageDifferResult$1$1 o) {
        owner = o;
    }

    @Override
    public final void onFinish() {
        owner.owner.result.busy = false;
    }

    @Override
    public final void onError(int code, String msg) {
        DialogInterface.OnClickListener okListener = new ContactAssistBackupFragment$PageDifferResult$1$1$1$2(this);
        DialogInterface.OnCancelListener cancelListener = new ContactAssistBackupFragment$PageDifferResult$1$1$1$3(this);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.owner.result.owner.activity).setMessage(msg)
                .setPositiveButton(owner.owner.result.owner.resources.getString(R.string.contact_backup_dialog_ok), okListener).setOnCancelListener(cancelListener);
        Runnable showDialogRunner = new ContactAssistBackupFragment$PageDifferResult$1$1$1$4(this, dialogBuilder);
        owner.owner.result.owner.runOnUiThread(showDialogRunner);
    }

    @Override
    public final void onSuccess(JsonObject object) {
        owner.owner.result.readSucceeded(object);
        owner.owner.result.owner.runOnUiThread(new ContactAssistBackupFragment$PageDifferResult$1$1$1$1(this));
    }              
}
