package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupProfileRightTabFragment$10 implements LbsGroupSettingFragment.OnPrivacyAndPushListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$10(LbsGroupProfileRightTabFragment lbsGroupProfileRightTabFragment) {
        this.fragment = lbsGroupProfileRightTabFragment;
    }

    @Override
    public final void onPrivacyAndPushChanged(int i, int i2) {
        this.fragment.notifyType = i;
        this.fragment.groupInfo.notifyType = this.fragment.notifyType;
        this.fragment.groupInfo.privacyType = i2;
    }
}
