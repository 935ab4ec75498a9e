/*
 * Shows or hides the list footer when run, chosen by the flag fixed at construction: true calls
 * setShowFooter and false calls setHideFooter. A null listView makes the run do nothing.
 */
package com.meltavex.mobile.android.profile;

    class ProfileContentFragment$44 implements Runnable {
        private ProfileContentFragment fragment;
        private boolean flag;

        ProfileContentFragment$44(ProfileContentFragment fragment, boolean z) {
            this.fragment = fragment;
            this.flag = z;
        }

        public void run() {
            if (this.fragment.listView != null) {
                if (this.flag) {
                    this.fragment.listView.setShowFooter();
                } else {
                    this.fragment.listView.setHideFooter();
                }
            }
        }
    }
