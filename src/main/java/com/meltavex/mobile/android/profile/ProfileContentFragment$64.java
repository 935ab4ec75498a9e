/*
 * Runnable that sets followButtonText to the profile_voice_recording string;
 * ProfileContentFragment$65 sets profile_voice_hold_to_record instead.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;

class ProfileContentFragment$64 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$64(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.followButtonText.setText(R.string.profile_voice_recording);
    }
}
