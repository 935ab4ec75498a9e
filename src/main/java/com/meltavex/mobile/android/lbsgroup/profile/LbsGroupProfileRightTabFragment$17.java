/*
 * Opens the group settings screen with the group ID, user role, load source, group flag, notify
 * and privacy types and the group type.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupProfileRightTabFragment$17 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$17(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // notifyType and privacyType are read from groupInfo, which
        // LbsGroupProfileRightTabFragment$10 updates when the settings screen reports a change.
        LbsGroupSettingFragment.show(this.fragment.getHostActivity(), this.fragment.groupInfo.groupId, this.fragment.userRole, this.fragment.loadFrom, this.fragment.groupInfo.groupFlag, this.fragment.groupInfo.notifyType, this.fragment.groupInfo.privacyType, this.fragment.groupType);
    }
}
