/*
 * One-shot task fired after the wait: it stops the tick timer, shows the stage maximum and reports
 * completion, which opens the result page.
 */
package com.meltavex.mobile.android.contact;

import java.util.TimerTask;

class ContactAssistBackupFragment$ProgressWaiting$1 extends TimerTask {
    private ContactAssistBackupFragment$ProgressWaiting waiting;

    ContactAssistBackupFragment$ProgressWaiting$1(ContactAssistBackupFragment$ProgressWaiting w) {
      waiting = w;
    }

    @Override
    public void run() {
        waiting.cancelTimer();
        waiting.updateProgress(waiting.max);
        waiting.listener.onComplete();
    }
}
