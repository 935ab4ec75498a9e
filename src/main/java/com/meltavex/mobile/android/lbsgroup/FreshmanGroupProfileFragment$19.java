/*
 * Opens the group settings screen with group id, role, loadFrom, member count and groupInfo's
 * push, privacy and type values.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.view.View;

import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment;

class FreshmanGroupProfileFragment$19 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$19(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// memberCountValue and the push and privacy values are kept current by $11 and $12, so
    	// they include changes made since the last load.
    	LbsGroupSettingFragment.launch(fragment.getHostActivity(), fragment.groupInfo.groupId, fragment.userRole,
                fragment.loadFrom, fragment.memberCountValue, fragment.groupInfo.pushType,
                fragment.groupInfo.privacy, fragment.groupInfo.groupType);
    }
}
