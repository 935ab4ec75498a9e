/*
 * Receives edited basic info for the user's own, non-internal profile. It applies the info to the
 * fragment, passes it to updateBasicInfoAsync, and only then rebuilds the info rows. The profile
 * model must be non-null, since its uid is read first.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.profile.edit.BasicInfo;
import com.meltavex.mobile.android.utils.Methods;

class ProfileContentFragment$34 extends BroadcastReceiver {
    private ProfileContentFragment fragment;

    ProfileContentFragment$34(ProfileContentFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        if (!Methods.isInternalUid(this.fragment.profileModel.uid) && this.fragment.isSelfProfile()) {
            BasicInfo basicInfo = (BasicInfo) intent.getParcelableExtra("basic_json_obj");
            this.fragment.applyBasicInfo(basicInfo);
            this.fragment.updateBasicInfoAsync(basicInfo);
            this.fragment.updateInfoRows();
        }
    }
}
