/*
 * Dialog button listener that only calls the fragment's dismissDialog, whatever button index
 * arrives in which.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$55 implements DialogInterface.OnClickListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$55(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissDialog();
    }
}
