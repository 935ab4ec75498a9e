/*
 * Receives a new school for the user's own, non-internal profile. The value from
 * "basic_json_school" is written to the model even when it is null or empty. The views change only
 * for non-empty text: the placeholder label is hidden, edit mode ends and the school is bound.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$35 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$35(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (!Methods.isInternalUid(this.fragment.profileModel.uid) && this.fragment.isSelfProfile()) {
            String schoolSetting = intent.getStringExtra("basic_json_school");
            this.fragment.profileModel.school = schoolSetting;
            if (!TextUtils.isEmpty(schoolSetting)) {
                this.fragment.schoolLabel.setVisibility(View.GONE);
                this.fragment.schoolLayout.setEditMode(false);
                this.fragment.schoolLayout.bindSchool(schoolSetting, true);
            }
        }
    }
}
