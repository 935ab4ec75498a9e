/*
 * Cancel listener that dismisses the dialog, clears the isContactNoticeShow flag in the fragment's
 * preferences and stamps the current time as contactChangedTime in the shared "setting"
 * preferences.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;

import com.meltavex.mobile.android.base.RenrenApplication;

class NewsfeedContentFragment$40 implements DialogInterface.OnCancelListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$40(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.fragment.prefs.edit().putBoolean("isContactNoticeShow", false).commit();
        RenrenApplication.getInstance().getSharedPreferences("setting", 0).edit()
                .putLong("contactChangedTime", System.currentTimeMillis()).commit();
    }
}
