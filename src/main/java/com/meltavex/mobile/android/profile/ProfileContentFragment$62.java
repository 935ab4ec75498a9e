/*
 * Cancel listener that calls the fragment's hideLoading, so cancelling the dialog it is attached
 * to also ends the loading state.
 */
package com.meltavex.mobile.android.profile;

import android.content.DialogInterface;

class ProfileContentFragment$62 implements DialogInterface.OnCancelListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$62(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.hideLoading();
    }
}
