/*
 * Button listener that calls the fragment's quitFans, then dismissDialog, so the dialog closes
 * after the action starts, for any button index.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$59 implements DialogInterface.OnClickListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$59(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.quitFans();
        this.fragment.dismissDialog();
    }
}
