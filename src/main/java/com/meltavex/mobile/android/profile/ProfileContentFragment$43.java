/*
 * Opens BaseWebViewFragment with two empty strings and a URL built from Variables.profileWebUrl.
 * The URL adds "&uid=" followed by Variables.lastUpdateTime and "&sid=" followed by
 * Variables.sessionKey. A null, empty or whitespace-only base URL makes the click do nothing.
 */
package com.meltavex.mobile.android.profile;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;

    class ProfileContentFragment$43 implements View.OnClickListener {
        private ProfileContentFragment fragment;

        ProfileContentFragment$43(ProfileContentFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            if (!(Variables.profileWebUrl == null || TextUtils.isEmpty(Variables.profileWebUrl.trim()))) {
                BaseWebViewFragment.start(this.fragment.activity, "", "", new StringBuilder(String.valueOf(Variables.profileWebUrl)).append("&uid=").append(Variables.lastUpdateTime).append("&sid=").append(Variables.sessionKey).toString());
            }
        }
    }
