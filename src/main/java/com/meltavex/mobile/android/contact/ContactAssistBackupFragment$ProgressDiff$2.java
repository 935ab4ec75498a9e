/*
 * Negative button of the back-key dialog. It clears the dialog flag, then completes at once if the
 * reply arrived while the dialog was open. Otherwise it restarts the tick timer, which resumes
 * from the current progress.
 */
package com.meltavex.mobile.android.contact;

import android.content.DialogInterface;

/**
 * 不取消对比，继续进行
 */
class ContactAssistBackupFragment$ProgressDiff$2 implements DialogInterface.OnClickListener {

    private ContactAssistBackupFragment$ProgressDiff diff;

    ContactAssistBackupFragment$ProgressDiff$2(ContactAssistBackupFragment$ProgressDiff d) {
        diff = d;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        diff.diffRunning = false;
        if (diff.diffDone) {
            diff.updateProgress(diff.max);
            diff.listener.onComplete();
        } else {
            diff.startTimer();
        }
    }
}
