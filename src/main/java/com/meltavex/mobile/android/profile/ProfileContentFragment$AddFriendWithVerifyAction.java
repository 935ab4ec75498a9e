/*
 * Sends a friend request with a verification message through AddFriendAction and routes its
 * progress to the fragment through a listener. The constructor prepares the message and the
 * listener. execute then creates the AddFriendAction, hands its dialog to the fragment and starts
 * the request.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import android.app.Activity;

import com.meltavex.mobile.android.friends.AddFriendAction;
import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Variables;

public class ProfileContentFragment$AddFriendWithVerifyAction implements ProfileContentFragment$Action {
    AddFriendAction addAction;
    private Activity activity;
    long friendId;
    private IAddFriendActionListener listener;
    final ProfileContentFragment fragment;
    private String verifyMessage;
    private int type;

    public ProfileContentFragment$AddFriendWithVerifyAction(ProfileContentFragment profileContentFragment, Activity activity, long friendId, int requestType) {
        this.fragment = profileContentFragment;
        // The message is formatted from a string resource with Variables.cachedText, using the
        // current activity's resources.
        this.verifyMessage = VarComponent.getCurrentActivity().getResources().getString(R.string.add_friend_verify_message, new Object[]{Variables.cachedText});
        this.listener = new ProfileContentFragment$AddFriendWithVerifyAction$1(this);
        this.activity = activity;
        this.friendId = friendId;
        this.type = 3;
    }

    @Override
    public final void execute() {
        this.addAction = new AddFriendAction(this.listener, this.activity);
        // The dialog is stored on the fragment before addFriend starts, so the fragment holds it
        // while the request runs.
        this.fragment.addFriendDialog = this.addAction.getDialog();
        this.addAction.addFriend(this.friendId, this.verifyMessage, 596, null, this.type, null);
    }
}
