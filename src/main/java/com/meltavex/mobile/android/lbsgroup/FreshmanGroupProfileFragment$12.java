/*
 * Receives push and privacy changes from the settings screen and writes them into the shared
 * groupInfo, so the next settings launch from $19 passes the current values.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupSettingFragment$OnPrivacyAndPushListener;

class FreshmanGroupProfileFragment$12 implements LbsGroupSettingFragment$OnPrivacyAndPushListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$12(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrivacyChanged(int pushType, int privacyType) {
		FreshmanGroupProfileFragment fragment = this.fragment;
    	// The settings launch reads the privacy type from groupInfo.
    	fragment.groupInfo.privacy = privacyType;
    	// Only groupInfo changes here; nothing is saved or redrawn.
    	fragment.groupInfo.pushType = pushType;
    }
}
