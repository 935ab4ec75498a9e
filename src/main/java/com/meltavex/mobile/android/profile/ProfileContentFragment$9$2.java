/*
 * Dismisses the fragment's progress bar only when all three hold at run time: this is not a pull
 * refresh, the bar is showing, and no refresh is running.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$9$2 implements Runnable {
    private ProfileContentFragment$9 owner;

    ProfileContentFragment$9$2(ProfileContentFragment$9 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.isPullRefresh && owner.fragment.isProgressShowing() && !owner.fragment.isRefreshing) {
            owner.fragment.dismissProgressBar();
        }
    }
}
