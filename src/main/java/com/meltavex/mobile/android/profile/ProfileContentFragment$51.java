/*
 * Forwards a click to the fragment's addWatcher; the listener holds no state beyond the fragment
 * reference.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

    class ProfileContentFragment$51 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$51(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            this.fragment.addWatcher();
        }
    }
