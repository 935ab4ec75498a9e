/*
 * OK-button handler of the completion dialog from showFinishDialog: after dismissing the dialog it
 * pops the backup fragment off the activity's stack, which ends the backup flow.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 确认后返回上一页
 */
class ContactAssistBackupFragment$PageDifferResult$3 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$PageDifferResult owner;
    
    ContactAssistBackupFragment$PageDifferResult$3(ContactAssistBackupFragment$PageDifferResult o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.activity.popBackFragment();
      }
}
