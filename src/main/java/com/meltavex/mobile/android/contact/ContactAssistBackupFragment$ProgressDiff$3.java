/*
 * Positive button of the back-key dialog: it cancels the pending comparison request, clears the
 * dialog flag and reports onCancelled, which pops the backup fragment.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 取消对比
 */
class ContactAssistBackupFragment$ProgressDiff$3 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$ProgressDiff diff;
    ContactAssistBackupFragment$ProgressDiff$3(ContactAssistBackupFragment$ProgressDiff d) {
        diff = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        diff.cancelRequest();
        dialog.dismiss();
        diff.diffRunning = false;
        diff.listener2.onCancelled();
    }
}
