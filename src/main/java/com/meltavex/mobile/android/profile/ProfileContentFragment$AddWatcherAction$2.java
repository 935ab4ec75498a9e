package com.meltavex.mobile.android.profile;

import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;

/**
 * Changes the buttons at once after sending, before any reply comes.
 */
class ProfileContentFragment$AddWatcherAction$2 implements Runnable {
    private ProfileContentFragment$AddWatcherAction action;

    ProfileContentFragment$AddWatcherAction$2(ProfileContentFragment$AddWatcherAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        Toast.makeText(this.action.activity, RenrenApplication.getInstance().getResources().getString(2131099993), 0).show();
        action.fragment.addFriendButton.setBackgroundResource(2130838035);
        // Made unclickable so a second request cannot be sent while one is pending.
        action.fragment.addFriendButton.setClickable(false);
        action.fragment.addFriendButton.setBackgroundResource(2130837516);
        action.fragment.addFriendButton.setText(action.fragment.activity.getResources().getString(2131101783));
    }
}
