/*
 * Puts the add-friend button back to its idle look, with the unpressed background and the
 * add-friend label; the listener queues it after a session error in the add result.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;

class ProfileContentFragment$AddFriendWithVerifyAction$1$2 implements Runnable {
    private ProfileContentFragment$AddFriendWithVerifyAction$1 owner;

    ProfileContentFragment$AddFriendWithVerifyAction$1$2(ProfileContentFragment$AddFriendWithVerifyAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.action.fragment.addFriendButton.setBackgroundResource(R.drawable.add_friend_unpressed);
        owner.action.fragment.addFriendButton.setText(owner.action.fragment.activity.getResources().getString(R.string.profile_add_friend_button));
    }
}
