/*
 * Shows the default error message, passing true; $9 queues it when a cache exists but yields no
 * entries, just before the page reloads.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class ProfileContentFragment$9$7 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$7(ProfileContentFragment$9 owner) {
    }

    @Override
    public void run() {
        ErrorMessageUtils.showDefaultMessage(true);
    }
}
