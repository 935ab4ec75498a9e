/*
 * UI-thread runnable posted when the comparison reply arrives with no back-key dialog open: it
 * jumps the bar to the stage maximum and reports completion.
 */
package com.meltavex.mobile.android.contact;

class ContactAssistBackupFragment$ProgressDiff$1$1$1 implements Runnable {

    private ContactAssistBackupFragment$ProgressDiff$1$1 holder;

    ContactAssistBackupFragment$ProgressDiff$1$1$1(ContactAssistBackupFragment$ProgressDiff$1$1 o) {
        holder = o;
    }

    @Override
    public void run() {
        holder.owner.diff.updateProgress(holder.owner.diff.max);
        holder.owner.diff.listener.onComplete();
    }
}
