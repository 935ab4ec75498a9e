/*
 * Takes the notify and privacy values reported by the settings screen and writes them into the
 * fragment's own notifyType and into its groupInfo.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$10 implements LbsGroupSettingFragment.OnPrivacyAndPushListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$10(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrivacyAndPushChanged(int notifyType, int privacyType) {
        this.fragment.notifyType = notifyType;
        // Copied from the fragment field just set, so both notifyType values match afterwards.
        this.fragment.groupInfo.notifyType = this.fragment.notifyType;
        this.fragment.groupInfo.privacyType = privacyType;
    }
}
