/*
 * Handles a tap on the avatar. On the user's own profile it starts upload type 5, but only if the
 * activity is a BaseActivity. On other profiles it opens the head image in ChatImageViewActivity.
 */
package com.meltavex.mobile.android.profile;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatImageViewActivity;
import com.meltavex.mobile.android.ui.base.BaseActivity;

    class ProfileContentFragment$45 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$45(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (this.fragment.isSelfProfile()) {
                if (this.fragment.activity instanceof BaseActivity) {
                    this.fragment.activity.startUpload(5, "");
                }
            } else if (!TextUtils.isEmpty(this.fragment.profileModel.headUrl) && !TextUtils.isEmpty(this.fragment.profileModel.largeHeadUrl)) {
                ChatImageViewActivity.show(this.fragment.activity, this.fragment.profileModel.headUrl, this.fragment.profileModel.largeHeadUrl);
            } else if (!TextUtils.isEmpty(this.fragment.profileModel.headUrl)) {
                ChatImageViewActivity.show(this.fragment.activity, this.fragment.profileModel.headUrl, this.fragment.profileModel.headUrl);
            }
        }
    }
