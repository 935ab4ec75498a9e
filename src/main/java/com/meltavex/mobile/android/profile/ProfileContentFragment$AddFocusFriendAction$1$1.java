/*
 * Redraws the profile views through refreshProfileViews; it is queued at the start of every
 * response, before the result is checked.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$AddFocusFriendAction$1$1 implements Runnable {
    private ProfileContentFragment$AddFocusFriendAction$1 owner;

    ProfileContentFragment$AddFocusFriendAction$1$1(ProfileContentFragment$AddFocusFriendAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.refreshProfileViews();
    }
}
