/*
 * Switches the profile to its gossip tab when a page's message button is pressed.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.ui.base.BaseActivity;

/**
 * A page's message button: pages take gossip (留言) instead of chat, so their gossip tab opens.
 */
class ProfileContentFragment$GossipAction implements ProfileContentFragment$Action {
    private final ProfileContentFragment fragment;
    private final BaseActivity activity;
    private final long pageId;

    ProfileContentFragment$GossipAction(ProfileContentFragment fragment, BaseActivity activity, long pageId) {
        this.fragment = fragment;
        this.activity = activity;
        this.pageId = pageId;
    }

    @Override
    public final void execute() {
        // Nothing happens when the activity is gone or when the fragment now shows a profile other
        // than pageId.
        if (activity != null && fragment.profileModel.uid == pageId) {
            fragment.switchTab("profile_gossip");
        }
    }
}
