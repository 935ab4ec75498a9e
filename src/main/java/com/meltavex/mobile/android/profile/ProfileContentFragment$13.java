/*
 * Runnable whose run method does nothing, so posting it has no effect.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$13 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$13(ProfileContentFragment profilecontentfragment) {
    }

    @Override
    public void run() {
    }
}
