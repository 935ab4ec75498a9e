/*
 * Takes the fragment in its constructor but stores nothing, and running it has no effect.
 */
package com.meltavex.mobile.android.profile;

    class ProfileContentFragment$41 implements Runnable {
        private ProfileContentFragment fragment;

        ProfileContentFragment$41(ProfileContentFragment fragment) {
        }

        public void run() {
        }
    }
