/*
 * Forwards a click to the fragment's onActionClick, so the action logic stays in the fragment.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

    class ProfileContentFragment$47 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$47(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            this.fragment.onActionClick();
        }
    }
