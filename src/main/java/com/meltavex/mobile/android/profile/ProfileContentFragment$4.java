/*
 * Cancels cover editing on click. It hides the bottom bar, makes the cover view non-editable,
 * re-enables the list, and reloads the cover for the profile's uid.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

    class ProfileContentFragment$4 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$4(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            this.fragment.bottomBar.setVisibility(View.GONE);
            this.fragment.coverView.setEditable(false);
            this.fragment.listView.setEnabled(true);
            this.fragment.coverView.loadCover(this.fragment.activity, this.fragment.profileModel.uid);
            // This flag is cleared with the other resets so the list's pull-down works again.
            this.fragment.listView.mDisabled = false;
        }
    }
