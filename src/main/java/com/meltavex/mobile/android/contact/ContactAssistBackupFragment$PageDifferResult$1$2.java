/*
 * OK handler of the no-contacts dialog shown by the upload button; it only dismisses the dialog,
 * leaving the user on the result page.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 关闭“没有联系人”对话框
 */
class ContactAssistBackupFragment$PageDifferResult$1$2 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$PageDifferResult$1 owner;

    ContactAssistBackupFragment$PageDifferResult$1$2(ContactAssistBackupFragment$PageDifferResult$1 o) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
