/*
 * Redraws the profile views through refreshProfileViews; it is queued at the start of every follow
 * response, before the body is inspected.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$AddWatcherAction$1$1 implements Runnable {
    private ProfileContentFragment$AddWatcherAction$1 owner;

    ProfileContentFragment$AddWatcherAction$1$1(ProfileContentFragment$AddWatcherAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.refreshProfileViews();
    }
}
