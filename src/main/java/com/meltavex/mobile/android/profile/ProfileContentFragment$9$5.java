/*
 * Shows the default error message, passing true; this runnable reads nothing from the fragment or
 * its owner.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class ProfileContentFragment$9$5 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$5(ProfileContentFragment$9 owner) {
    }

    @Override
    public void run() {
        ErrorMessageUtils.showDefaultMessage(true);
    }
}
