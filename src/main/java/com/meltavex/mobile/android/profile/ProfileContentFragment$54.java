/*
 * Cancel listener that closes a cancelled dialog through the fragment's dismissDialog and does
 * nothing else.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$54 implements DialogInterface.OnCancelListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$54(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.dismissDialog();
    }
}
