/*
 * OK-button handler of the upload error dialog: it dismisses the dialog and pops the backup
 * fragment off the activity's stack, which ends the flow after a failed upload.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 确认按钮
 */
class ContactAssistBackupFragment$PageDifferResult$1$1$1$2 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$PageDifferResult$1$1$1 owner;
 
    ContactAssistBackupFragment$PageDifferResult$1$1$1$2(
        ContactAssistBackupFragment$PageDifferResult$1$1$1 o) {
      owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.owner.result.owner.activity.popBackFragment();
      }
}
