package com.meltavex.mobile.android.profile;

/**
 * Posted to set the record label text.
 */
class ProfileContentFragment$64 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$64(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.followButtonText.setText(2131101670);
    }
}
