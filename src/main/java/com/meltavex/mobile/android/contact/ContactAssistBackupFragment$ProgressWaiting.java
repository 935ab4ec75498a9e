/*
 * Finishing stage used when the comparison was not a first upload. The bar ticks from 97 toward
 * 100, and a separate timer completes the stage after 1000 ms. Back is always consumed while it
 * runs.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import java.util.Timer;

class ContactAssistBackupFragment$ProgressWaiting extends ContactAssistBackupFragment$ProgressThread
    implements IBackkeyHandler {

    private int wait_millis = 1000;

    private ContactAssistBackupFragment owner4;

    public ContactAssistBackupFragment$ProgressWaiting(ContactAssistBackupFragment f,
        int nBegin, int nEnd, int millis_to_wait, ContactAssistBackupFragment$ProgressListener l) {
      super(f, 100 - 3, 100, l, R.string.contact_backup_finishing);
    }

    @Override
    public final boolean handleBackKey() {
      return true;
    }

    @Override
    public void run() {
      startTimer();
      // With 80 ms ticks the bar reaches 100 after about 160 ms and stays there until this 1000 ms
      // timer fires.
      new Timer().schedule(new ContactAssistBackupFragment$ProgressWaiting$1(this), wait_millis);
    }
  
}
