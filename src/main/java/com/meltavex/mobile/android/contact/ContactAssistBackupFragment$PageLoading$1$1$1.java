/*
 * OK handler of the upload-failed dialog shown after a first upload; it pops the backup fragment
 * from the activity's stack, so acknowledging the failure ends the backup flow.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

class ContactAssistBackupFragment$PageLoading$1$1$1 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$PageLoading$1$1 owner;

    ContactAssistBackupFragment$PageLoading$1$1$1(ContactAssistBackupFragment$PageLoading$1$1 o) {
      owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      owner.owner.loading.owner.activity.popBackFragment();
    }
}
