/*
 * Button listener that closes its dialog through the fragment's dismissDialog and ignores which
 * button was pressed.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$58 implements DialogInterface.OnClickListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$58(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dismissDialog();
    }
}
