/*
 * Updates the likes section of the user's own, non-internal profile from the "basic_json_school"
 * extra. Non-empty text hides the placeholder label and binds the text to likeLayout. Unlike the
 * school and job receivers, nothing is written to the profile model.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$37 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$37(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (!Methods.isInternalUid(this.fragment.profileModel.uid) && this.fragment.isSelfProfile()) {
            String str = intent.getStringExtra("basic_json_school");
            // Empty text shows the empty placeholder and clears the content,
            // returning early.
            if (TextUtils.isEmpty(str)) {
                this.fragment.likeLabel.setVisibility(View.VISIBLE);
                this.fragment.likeLayout.bindLikes(null);
                return;
            }
            // Only non-empty text reaches this point, so the label is hidden only when there is
            // content to show.
            this.fragment.likeLabel.setVisibility(View.GONE);
            this.fragment.likeLayout.bindLikes(str);
        }
    }
}
