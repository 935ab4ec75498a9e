/*
 * Cancel listener whose single effect is the fragment's dismissDialog when the dialog it is
 * attached to is cancelled.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$57 implements DialogInterface.OnCancelListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$57(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.dismissDialog();
    }
}
