/*
 * Click handler of the result page's upload button. It does nothing while an upload is pending and
 * shows an informational dialog when the device has no contacts. Otherwise it marks the page busy
 * and sends a fresh upload request, whose reply reaches PageDifferResult$1$1.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetResponse;

class ContactAssistBackupFragment$PageDifferResult$1 implements View.OnClickListener {

    final ContactAssistBackupFragment$PageDifferResult result;

    ContactAssistBackupFragment$PageDifferResult$1(ContactAssistBackupFragment$PageDifferResult r) {
        result = r;
    }
    
    private boolean hasNoContacts() {
        // A null array and an empty one are treated alike.
        Contact[] contacts = result.owner.contactManager.loadAllContacts();
        return (contacts == null || contacts.length == 0);
    }

    private void showNoContactsDialog() {
        DialogInterface.OnClickListener okListener = new ContactAssistBackupFragment$PageDifferResult$1$2(this);
        new AlertDialog.Builder(result.owner.activity)
                .setMessage(result.owner.resources.getString(R.string.contact_backup_up_to_date))
                .setPositiveButton(R.string.contact_backup_up_to_date_ok, okListener).create().show();
    }

    @Override
    public void onClick(View v) {
        String tag2 = result.tag;
        // busy stays true from here until the handler's onFinish resets it, so repeated taps while
        // waiting do nothing.
        if (!result.busy) {
            if (hasNoContacts()) {
                showNoContactsDialog();
            } else {
                result.busy = true;
                String tag = result.tag;
                INetResponse response = new ContactAssistBackupFragment$PageDifferResult$1$1(this);
                // Any earlier request is cancelled before the new one replaces the stored
                // reference.
                if (result.request != null) {
                    result.request.cancel();
                }
                result.request = ServiceProvider.uploadContacts((Contact[]) null, response);
            }
        } else {
            String tag = result.tag;
        }
    }
}
