/*
 * Redraws the profile views through refreshProfileViews; it is queued at the start of every remove
 * response, before its body is checked.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$DelFocusFriendAction$1$1 implements Runnable {
    private ProfileContentFragment$DelFocusFriendAction$1 owner;

    ProfileContentFragment$DelFocusFriendAction$1$1(ProfileContentFragment$DelFocusFriendAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.refreshProfileViews();
    }
}
