/*
 * Receives a new job for the user's own, non-internal profile. The value from "basic_json_job" is
 * written to the model even when it is null or empty. The views change only for non-empty text:
 * the placeholder label is hidden, edit mode ends and the job is added to workLayout.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$36 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$36(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (!Methods.isInternalUid(this.fragment.profileModel.uid) && this.fragment.isSelfProfile()) {
            String jobSetting = intent.getStringExtra("basic_json_job");
            this.fragment.profileModel.job = jobSetting;
            if (!TextUtils.isEmpty(jobSetting)) {
                this.fragment.workLabel.setVisibility(View.GONE);
                this.fragment.workLayout.setEditMode(false);
                this.fragment.workLayout.addWork(jobSetting);
            }
        }
    }
}
