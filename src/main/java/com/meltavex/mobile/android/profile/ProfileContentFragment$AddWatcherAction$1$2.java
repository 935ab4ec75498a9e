/*
 * Shows the follow outcome as a short toast with the given text and, on success, updates the
 * fragment for a followed profile.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;
import android.widget.Toast;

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
        Toast.makeText(owner.action.activity, this.text, Toast.LENGTH_SHORT).show();
        // Success hides the action row and the add-friend button, sets pageIsFan and disables the
        // follow button; failure changes nothing but the toast.
        if (this.success) {
            owner.action.fragment.actionRow.setVisibility(View.GONE);
            owner.action.fragment.addFriendButton.setVisibility(View.GONE);
            owner.action.fragment.profileModel.pageIsFan = true;
            owner.action.fragment.disableFollowButton();
        }
    }
}
