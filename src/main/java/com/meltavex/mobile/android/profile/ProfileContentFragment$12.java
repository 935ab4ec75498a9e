/*
 * Runnable whose run method does nothing, so posting it has no effect.
 */
package com.meltavex.mobile.android.profile;

class ProfileContentFragment$12 implements Runnable {
    private ProfileContentFragment fragment;

    ProfileContentFragment$12(ProfileContentFragment profilecontentfragment) {
    }

    @Override
    public void run() {
    }
}
