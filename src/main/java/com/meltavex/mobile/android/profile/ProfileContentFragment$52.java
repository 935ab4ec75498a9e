/*
 * Forwards a click to the fragment's openChat; the listener holds no state beyond the fragment
 * reference.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

    class ProfileContentFragment$52 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$52(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            this.fragment.openChat();
        }
    }
