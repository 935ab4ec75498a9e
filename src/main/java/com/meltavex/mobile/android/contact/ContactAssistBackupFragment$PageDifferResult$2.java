/*
 * Cancel listener attached to the completion dialog in showFinishDialog; it dismisses the dialog
 * and pops the backup fragment, the same exit as that dialog's OK button.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 取消对话框时返回上一页
 */
class ContactAssistBackupFragment$PageDifferResult$2 implements DialogInterface.OnCancelListener {

    private ContactAssistBackupFragment$PageDifferResult owner;
    
    ContactAssistBackupFragment$PageDifferResult$2(ContactAssistBackupFragment$PageDifferResult o) {
        owner = o;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        owner.owner.activity.popBackFragment();
      }

}
