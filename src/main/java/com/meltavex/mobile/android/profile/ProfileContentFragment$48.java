/*
 * Starts upload type 8 through the fragment's activity on click, but only when that activity is a
 * BaseActivity; otherwise the click does nothing.
 */
package com.meltavex.mobile.android.profile;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;

    class ProfileContentFragment$48 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$48(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (this.fragment.activity instanceof BaseActivity) {
                this.fragment.activity.startUpload(8, "");
            }
        }
    }
