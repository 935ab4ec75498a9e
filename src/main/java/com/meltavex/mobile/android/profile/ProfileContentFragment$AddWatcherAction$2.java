/*
 * Gives immediate feedback once a follow request is sent: a request-sent toast, then the
 * add-friend button made unclickable and shown in its sending state.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;

class ProfileContentFragment$AddWatcherAction$2 implements Runnable {
    private ProfileContentFragment$AddWatcherAction action;

    ProfileContentFragment$AddWatcherAction$2(ProfileContentFragment$AddWatcherAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        Toast.makeText(this.action.activity, RenrenApplication.getInstance().getResources().getString(R.string.friend_button_request_sent), Toast.LENGTH_SHORT).show();
        action.fragment.addFriendButton.setBackgroundResource(R.drawable.v5_0_1_common_button_2_enabled);
        // With clickable turned off, later taps on the button do nothing until other code enables
        // it again.
        action.fragment.addFriendButton.setClickable(false);
        action.fragment.addFriendButton.setBackgroundResource(R.drawable.applying_status);
        action.fragment.addFriendButton.setText(action.fragment.activity.getResources().getString(R.string.profile_add_friend_sending));
    }
}
