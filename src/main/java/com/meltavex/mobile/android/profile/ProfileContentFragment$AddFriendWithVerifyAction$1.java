/*
 * Listener that AddFriendAction calls back during a verified friend request, turning each stage
 * into fragment updates. On start it refreshes the views, on a session error it restores the
 * button, on cancel it runs the request-sent update, and on finish it shows loading with a sending
 * button; on failure it does nothing.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class ProfileContentFragment$AddFriendWithVerifyAction$1 implements IAddFriendActionListener {
    final ProfileContentFragment$AddFriendWithVerifyAction action;

    ProfileContentFragment$AddFriendWithVerifyAction$1(ProfileContentFragment$AddFriendWithVerifyAction action) {
        this.action = action;
    }

    @Override
    public final void onAddStarted() {
        this.action.fragment.runOnUi(new ProfileContentFragment$AddFriendWithVerifyAction$1$1(this));
    }

    @Override
    public final void onAddResult(JsonObject jsonObject) {
        // Only session errors are handled here; any other result object is ignored.
        if (Methods.isSessionError(jsonObject)) {
            Methods.showNetErrorToast();
            this.action.fragment.runOnUi(new ProfileContentFragment$AddFriendWithVerifyAction$1$2(this));
        }
    }

    @Override
    public final void onAddFailed() {
    }

    @Override
    public final void onAddCancelled() {
        this.action.fragment.runOnUi(new ProfileContentFragment$AddFriendWithVerifyAction$1$3(this));
        // A direct refresh follows only while the static isProfileShowing flag is set.
        if (ProfileContentFragment.isProfileShowing) {
            this.action.fragment.refreshProfileViews();
        }
    }

    @Override
    public final void onAddFinished() {
        // The sending state is shown only when an AddFriendAction was created and has not been
        // cancelled.
        if (this.action.addAction != null && !this.action.addAction.isCancelled()) {
            this.action.fragment.showLoading();
            this.action.fragment.addFriendButton.setBackgroundResource(R.drawable.applying_status);
            this.action.fragment.addFriendButton.setText(this.action.fragment.activity.getResources().getString(R.string.profile_add_friend_sending));
        }
    }
}
