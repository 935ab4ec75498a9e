/*
 * Cancel handler of the upload error dialog, doing the same as its OK button: the dialog is
 * dismissed and the backup fragment is popped, so backing out of the error also leaves the flow.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class ContactAssistBackupFragment$PageDifferResult$1$1$1$3 implements DialogInterface.OnCancelListener {

    private ContactAssistBackupFragment$PageDifferResult$1$1$1 owner;
    
    ContactAssistBackupFragment$PageDifferResult$1$1$1$3(
        ContactAssistBackupFragment$PageDifferResult$1$1$1 o) {
      owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
      dialog.dismiss();
      owner.owner.owner.result.owner.activity.popBackFragment();
    }
}
