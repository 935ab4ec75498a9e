/*
 * Dialog button listener that records a positive contact-upload choice and starts the upload: it
 * clears isContactNoticeShow, stamps contactChangedTime, sets isContactUpload to true, then sends
 * the list from loadAllContacts.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.contact.ContactManager;
import com.meltavex.mobile.android.service.ServiceProvider;

class NewsfeedContentFragment$43 implements DialogInterface.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$43(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.prefs.edit().putBoolean("isContactNoticeShow", false).commit();
        SharedPreferences settings = RenrenApplication.getInstance().getSharedPreferences("setting", 0);
        settings.edit().putLong("contactChangedTime", System.currentTimeMillis()).commit();
        settings.edit().putBoolean("isContactUpload", true).commit();
        // Runs after the flags are committed, so the stored choice stands whatever the upload
        // returns; this handler does not dismiss the dialog itself.
        ServiceProvider.uploadContacts(ContactManager.getInstance(RenrenApplication.getInstance()).loadAllContacts(), new NewsfeedContentFragment$43$1(this), 0);
    }
}
