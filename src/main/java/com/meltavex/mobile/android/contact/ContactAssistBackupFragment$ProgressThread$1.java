/*
 * Timer tick for ProgressThread: it adds one to progress and pushes the value to the loading page,
 * clamping at max and cancelling the timer once progress would pass max.
 */
package com.meltavex.mobile.android.contact;

import java.util.TimerTask;

class ContactAssistBackupFragment$ProgressThread$1 extends TimerTask {

    private ContactAssistBackupFragment$ProgressThread thread;

    ContactAssistBackupFragment$ProgressThread$1(ContactAssistBackupFragment$ProgressThread t) {
        thread = t;
    }

    @Override
    public void run() {
        thread.progress++;
        if (thread.progress > thread.max) {
            thread.progress = thread.max;
            thread.timer.cancel();
        }
        thread.updateProgress(thread.progress);
    }
}
