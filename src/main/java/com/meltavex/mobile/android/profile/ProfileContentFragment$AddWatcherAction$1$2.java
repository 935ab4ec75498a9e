package com.meltavex.mobile.android.profile;

import android.widget.Toast;

/**
 * Shows the result toast; on success, hides the watcher controls and marks the profile as watched.
 */
class ProfileContentFragment$AddWatcherAction$1$2 implements Runnable {
    private String text;
    private boolean success;
    private ProfileContentFragment$AddWatcherAction$1 owner;

    ProfileContentFragment$AddWatcherAction$1$2(ProfileContentFragment$AddWatcherAction$1 owner, String str, boolean success) {
        this.owner = owner;
        this.text = str;
        this.success = success;
    }

    @Override
    public void run() {
        Toast.makeText(owner.action.activity, this.text, 0).show();
        if (this.success) {
            // 8 is View.GONE.
            owner.action.fragment.actionRow.setVisibility(8);
            owner.action.fragment.addFriendButton.setVisibility(8);
            owner.action.fragment.profileModel.pageIsFan = true;
            owner.action.fragment.disableFollowButton();
        }
    }
}
