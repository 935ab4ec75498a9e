/*
 * Callback run after a join reason is sent. It notifies memberTypeListener with the
 * verify-member-group string, but only when comeType is 1, a listener is registered and groupType
 * is 1. The join click handler registers it before the reason screen opens.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.R;

class LbsGroupProfileRightTabFragment$39$1 implements JoinGroupReasonFragment$AfterJoinGroupReasonSendListener {
    private LbsGroupProfileRightTabFragment$39 clickListener;

    LbsGroupProfileRightTabFragment$39$1(LbsGroupProfileRightTabFragment$39 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onSendFinished() {
        if (this.clickListener.fragment.comeType == 1 && LbsGroupProfileRightTabFragment.memberTypeListener != null && this.clickListener.fragment.groupType == 1) {
            LbsGroupProfileRightTabFragment.memberTypeListener.onMemberTypeChanged(this.clickListener.fragment.getResources().getString(R.string.lbsgroup_memberlist_verify_member_group));
        }
    }
}
