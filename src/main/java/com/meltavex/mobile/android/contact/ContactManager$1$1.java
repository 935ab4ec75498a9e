/*
 * Runs on the UI thread after the worker has read the device contacts: it records the sync
 * response on the manager, wraps it with the listener, and passes the contacts to the sync
 * service.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.service.ServiceProvider;

class ContactManager$1$1 implements Runnable {
    private Contact[] contacts;
    private ContactManager$1 owner;


    ContactManager$1$1(ContactManager$1 o, Contact[] cs) {
        this.owner = o;
        this.contacts = cs;
    }

    @Override
    public void run() {
        this.owner.manager.syncResponse = this.owner.response;
        ContactManager$ContactResponse response = new ContactManager$ContactResponse(this.owner.manager, this.owner.response, this.owner.listener);
        ServiceProvider.syncContacts(contacts, response, owner.index);
    }
}
