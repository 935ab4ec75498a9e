/*
 * Opens the status publisher from the fragment's activity on click, passing 422 as the second
 * argument to InputPublisherActivity.startStatusPublisher.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.publisher.InputPublisherActivity;

    class ProfileContentFragment$49 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$49(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            InputPublisherActivity.startStatusPublisher(this.fragment.activity, 422);
        }
    }
