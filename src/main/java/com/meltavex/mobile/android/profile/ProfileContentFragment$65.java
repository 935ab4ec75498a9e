/*
 * Runnable that sets followButtonText back to profile_voice_hold_to_record, the counterpart of the
 * profile_voice_recording label set by ProfileContentFragment$64.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.R;

class ProfileContentFragment$65 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$65(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.followButtonText.setText(R.string.profile_voice_hold_to_record);
    }
}
