/*
 * Runs on the UI thread when the reply has a missing or empty friend_list. It hides the error
 * message view and shows the default message.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class SharedFriendsFragment$GetSharedFriendsINetResponse$1 implements Runnable {
    private SharedFriendsFragment$GetSharedFriendsINetResponse response;

    SharedFriendsFragment$GetSharedFriendsINetResponse$1(SharedFriendsFragment$GetSharedFriendsINetResponse response) {
    }

    @Override
    public void run() {
        ErrorMessageUtils.setVisible(false);
        ErrorMessageUtils.showDefaultMessage(true);
    }
}
