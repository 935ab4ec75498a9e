package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Methods;

/**
 * Receiver that shows or clears the education section from the school extra.
 */
class ProfileContentFragment$37 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$37(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (!Methods.isInternalUid(this.fragment.profileModel.uid) && this.fragment.isSelfProfile()) {
            String str = intent.getStringExtra("basic_json_school");
            // Empty text shows the empty placeholder (0 is View.VISIBLE) and clears the content,
            // returning early.
            if (TextUtils.isEmpty(str)) {
                this.fragment.likeLabel.setVisibility(0);
                this.fragment.likeLayout.bindLikes(null);
                return;
            }
            // 8 is View.GONE.
            this.fragment.likeLabel.setVisibility(8);
            this.fragment.likeLayout.bindLikes(str);
        }
    }
}
