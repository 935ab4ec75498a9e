/*
 * Redraws the profile views through refreshProfileViews; the listener queues it when an add
 * request starts.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$AddFriendWithVerifyAction$1$1 implements Runnable {
    private ProfileContentFragment$AddFriendWithVerifyAction$1 owner;

    ProfileContentFragment$AddFriendWithVerifyAction$1$1(ProfileContentFragment$AddFriendWithVerifyAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.refreshProfileViews();
    }
}
