/*
 * Starts a follow or focus-friend request for one friend id, chosen by actionType, then shows the
 * fragment's loading indicator. The response object reports back through the fragment and
 * activity.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ProfileContentFragment$AddFocusFriendAction implements ProfileContentFragment$Action {
    /**
     * A value of 0 sends addFollow and 1 sends addFocusFriend; the response runnables read it
     * again to pick texts and flags.
     */
    int actionType;
    BaseActivity activity;
    private long friendId;
    final ProfileContentFragment fragment;

    public ProfileContentFragment$AddFocusFriendAction(ProfileContentFragment profileContentFragment, BaseActivity baseActivity, long friendId, int actionType) {
        this.fragment = profileContentFragment;
        this.activity = baseActivity;
        this.friendId = friendId;
        this.actionType = actionType;
    }

    @Override
    public final void execute() {
        ProfileContentFragment$AddFocusFriendAction$1 response = new ProfileContentFragment$AddFocusFriendAction$1(this);
        // Any other actionType sends no request but still shows loading.
        if (this.actionType == 0) {
            ServiceProvider.addFollow(this.friendId, response, false);
        } else if (this.actionType == 1) {
            ServiceProvider.addFocusFriend(String.valueOf(this.friendId), response, false);
        }
        this.fragment.showLoading();
    }
}
