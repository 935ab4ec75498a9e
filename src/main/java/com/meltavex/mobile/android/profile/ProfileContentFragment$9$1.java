/*
 * Hides the global error message when run, unless the fragment is refreshing at that moment, in
 * which case the message is left as it is.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class ProfileContentFragment$9$1 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$1(ProfileContentFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.isRefreshing) {
            ErrorMessageUtils.setVisible(false);
        }
    }
}
