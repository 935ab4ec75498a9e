/*
 * Worker thread that sends the local contacts to the server for comparison while a timer advances
 * the loading bar from 0 toward 97. The back key pauses the timer and opens a dialog. diffRunning
 * marks that dialog as open and diffDone marks a reply as applied; together they decide whether
 * the reply or a dialog button triggers onComplete.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.Context;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetResponse;

/**
 * 与服务器对比通讯录并显示进度的线程
 */
class ContactAssistBackupFragment$ProgressDiff extends ContactAssistBackupFragment$ProgressThread implements IBackkeyHandler {

    /**
     * True while the back-key dialog is open; while it is set, reply handling defers completion to
     * the dialog's negative button.
     */
    boolean diffRunning = false;
    boolean diffDone = false;

    ContactAssistBackupFragment$ProgressDiffListener listener2;
    final ContactAssistBackupFragment owner2;

    @Override
    public final boolean handleBackKey() {
        diffRunning = true;
        // Stopping the timer first keeps the bar still while the dialog is up.
        cancelTimer();
        new AlertDialog.Builder(owner2.activity)
                .setMessage(owner2.resources.getString(R.string.contact_backup_compare_failed))
                .setPositiveButton(owner2.resources.getString(R.string.contact_backup_retry),
                        new ContactAssistBackupFragment$ProgressDiff$3(this))
                .setNegativeButton(owner2.resources.getString(R.string.contact_backup_cancel),
                        new ContactAssistBackupFragment$ProgressDiff$2(this))
                .setCancelable(false).create().show();
        return true;
    }

    ContactAssistBackupFragment$ProgressDiff(ContactAssistBackupFragment f, int nBegin, int nEnd, ContactAssistBackupFragment$ProgressDiffListener l) {
        // The stage always spans 0 to 97 and uses the comparing text.
        super(f, 0, 100 - 3, l, R.string.contact_backup_comparing);
        owner2 = f;
        listener2 = l;
    }

    void cancelRequest() {
        if (owner2.diffRequest != null) {
            owner2.diffRequest.cancel();
        }
    }

    @Override
    public void run() {
        // Contacts are loaded on this worker thread before any request goes out.
        Contact[] localContacts = owner2.contactManager.loadAllContacts();
        if (owner2.diffRequest != null) {
            owner2.diffRequest.cancel();
        }
        if (Methods.checkNetwork((Context) owner2.activity, true)) {
            startTimer();
            // The flag is cleared before sending, so a value left from a previous run cannot mark
            // this comparison finished.
            diffDone = false;
            INetResponse response = new ContactAssistBackupFragment$ProgressDiff$1(this);
            owner2.diffRequest = ServiceProvider.compareContacts(localContacts, response);
        } else {
            listener2.onNetworkUnavailable();
        }
    }
}
