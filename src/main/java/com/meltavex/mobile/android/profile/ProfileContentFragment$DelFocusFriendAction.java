/*
 * Sends the request that matches actionType and shows the fragment's loading state. The reply goes
 * to a ProfileContentFragment$DelFocusFriendAction$1 built around this action, which can reach
 * these fields.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;

/**
 * Unfollows (type 0) or removes from special attention (type 1) the given user; other types send
 * nothing.
 */
class ProfileContentFragment$DelFocusFriendAction implements ProfileContentFragment$Action {
    /**
     * Picks the request: 0 calls unfollowPage and 1 calls delFocusFriend.
     */
    int actionType;
    BaseActivity activity;
    long friendId;
    final ProfileContentFragment fragment;

    public ProfileContentFragment$DelFocusFriendAction(ProfileContentFragment profileContentFragment, BaseActivity baseActivity, long friendId, int actionType) {
        this.fragment = profileContentFragment;
        this.activity = baseActivity;
        this.friendId = friendId;
        this.actionType = actionType;
    }

    @Override
    public final void execute() {
        // One response object is made per execute call and handed to whichever request is sent.
        ProfileContentFragment$DelFocusFriendAction$1 response = new ProfileContentFragment$DelFocusFriendAction$1(this);
        if (this.actionType == 0) {
            ServiceProvider.unfollowPage(this.friendId, response, false, 0);
        } else if (this.actionType == 1) {
            ServiceProvider.delFocusFriend(String.valueOf(this.friendId), response, false);
        }
        // The loading state is shown after the request call returns, on every path.
        this.fragment.showLoading();
    }
}
