/*
 * Worker thread for one sync: it reads the named device contacts off the UI thread, tells the
 * listener the sync started, then posts the array to the UI thread for sending. The cast requires
 * the manager's static context to be an Activity.
 */
package com.meltavex.mobile.android.contact;

import android.app.Activity;

class ContactManager$1 extends Thread {
    final ContactManager manager;
    final ContactManager$ContactSyncProgressListener listener;
    final ContactManager$ContactSyncResponse response;
    final int index;

    ContactManager$1(ContactManager manager, ContactManager$ContactSyncProgressListener contactSyncProgressListener, ContactManager$ContactSyncResponse contactSyncResponse, int i) {
        this.manager = manager;
        this.listener = contactSyncProgressListener;
        this.response = contactSyncResponse;
        this.index = i;
    }

    @Override
    public void run() {
        Contact[] contacts = this.manager.loadAllContacts();
        if (this.listener != null) {
            this.listener.onSyncStarted();
        }
        ((Activity) ContactManager.context).runOnUiThread(new ContactManager$1$1(this, contacts));
    }
}
