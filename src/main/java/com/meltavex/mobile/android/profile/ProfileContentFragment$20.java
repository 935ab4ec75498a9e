/*
 * Handler that ignores the message content and sets the school tab row's visibility from the
 * fragment's friend-avatar and visitor-avatar flags.
 */
package com.meltavex.mobile.android.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProfileContentFragment$20 extends Handler {
    private ProfileContentFragment fragment;

    ProfileContentFragment$20(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Both flags must be true; the two avatar rows are then shown as well.
        if (this.fragment.hasFriendAvatars && this.fragment.hasVisitorAvatars) {
            this.fragment.schoolTabLayout.setVisibility(View.VISIBLE);
            this.fragment.visitorAvatarLayout.setVisibility(View.VISIBLE);
            this.fragment.friendAvatarLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Only the school tab row is hidden; the avatar rows keep their current visibility.
        this.fragment.schoolTabLayout.setVisibility(View.GONE);
    }
}
