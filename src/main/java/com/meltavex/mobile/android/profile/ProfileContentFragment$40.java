/*
 * Calls updateHeaderState(true) first and then refreshProfileViews when run, so the views are
 * refreshed after the header state is set.
 */
package com.meltavex.mobile.android.profile;

    class ProfileContentFragment$40 implements Runnable {
        private ProfileContentFragment fragment;

        ProfileContentFragment$40(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            this.fragment.updateHeaderState(true);
            this.fragment.refreshProfileViews();
        }
    }
