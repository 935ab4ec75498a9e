/*
 * Dialog button listener that records a negative contact-upload choice: it clears
 * isContactNoticeShow, stamps contactChangedTime with the current time, stores isContactUpload as
 * false, then dismisses the dialog.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.meltavex.mobile.android.base.RenrenApplication;

class NewsfeedContentFragment$42 implements DialogInterface.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$42(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.prefs.edit().putBoolean("isContactNoticeShow", false).commit();
        SharedPreferences settings = RenrenApplication.getInstance().getSharedPreferences("setting", 0);
        // Each write uses its own editor and commit, so the two settings are saved one after the
        // other rather than in one step.
        settings.edit().putLong("contactChangedTime", System.currentTimeMillis()).commit();
        settings.edit().putBoolean("isContactUpload", false).commit();
        dialog.dismiss();
    }
}
