/*
 * Cancel listener that only clears the isContactNoticeShow flag in the fragment's preferences;
 * unlike NewsfeedContentFragment$40 it leaves contactChangedTime and the dialog untouched.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;

class NewsfeedContentFragment$41 implements DialogInterface.OnCancelListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$41(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.prefs.edit().putBoolean("isContactNoticeShow", false).commit();
    }
}
