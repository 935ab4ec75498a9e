/*
 * Click listener that starts a follow request for the shown profile by building a fresh
 * AddWatcherAction with the profile model's uid and executing it.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

class ProfileContentFragment$8 implements View.OnClickListener {
    private ProfileContentFragment fragment;

    ProfileContentFragment$8(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A new action is built on each click, and the uid is read from profileModel at click
        // time.
        new ProfileContentFragment$AddWatcherAction(fragment, fragment.activity, fragment.profileModel.uid, (byte) 0).execute();
    }
}
