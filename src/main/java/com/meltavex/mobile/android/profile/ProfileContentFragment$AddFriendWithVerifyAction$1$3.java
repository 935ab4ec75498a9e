/*
 * Records a friend-add statistic, shows a request-sent toast, clears the focus-friend flag,
 * notifies the page handler, and sets the button to its request-sent look. The listener queues it
 * from onAddCancelled.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import android.os.Message;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class ProfileContentFragment$AddFriendWithVerifyAction$1$3 implements Runnable {
    private ProfileContentFragment$AddFriendWithVerifyAction$1 owner;

    ProfileContentFragment$AddFriendWithVerifyAction$1$3(ProfileContentFragment$AddFriendWithVerifyAction$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The second statistics argument is 12 for profiles opened from a barcode and 1 otherwise;
        // both are passed as strings, along with the friend id.
        if (owner.action.fragment.isFromBarcode) {
            StatisticsManager.addFriendStatistics(1, String.valueOf(12), String.valueOf(owner.action.friendId));
        } else {
            StatisticsManager.addFriendStatistics(1, String.valueOf(1), String.valueOf(owner.action.friendId));
        }
        owner.action.fragment.showToast(RenrenApplication.getInstance().getString(R.string.profile_friend_request_sent), false);
        owner.action.fragment.profileModel.isFocusFriend = false;
        // The static handler may be null, so the message, what 1 with the friend id as a string,
        // is sent only when the handler exists.
        if (ProfileContentFragment.pageHandler != null) {
            Message obtain = new Message();
            obtain.what = 1;
            obtain.obj = String.valueOf(owner.action.friendId);
            ProfileContentFragment.pageHandler.sendMessage(obtain);
        }
        owner.action.fragment.addFriendButton.setBackgroundResource(R.drawable.add_friend_unpressed);
        owner.action.fragment.addFriendButton.setText(owner.action.fragment.activity.getResources().getString(R.string.profile_add_friend_request_sent));
    }
}
