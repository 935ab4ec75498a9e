/*
 * Button listener that calls the fragment's removeFriend and then dismissDialog; the button index
 * in which is never consulted.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$56 implements DialogInterface.OnClickListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$56(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.removeFriend();
        this.fragment.dismissDialog();
    }
}
