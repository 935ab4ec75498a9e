/*
 * Opens the invite friends screen for the current group, or shows a toast when groupState is 4.
 * After a successful open it logs a statistics event that depends on groupType.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.lbsgroup.InviteFrientsFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

class LbsGroupProfileRightTabFragment$25 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$25(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // With groupState 4 nothing opens and no statistics event is logged.
        if (this.fragment.groupInfo.groupState == 4)
            Methods.showToast(this.fragment.activity.getResources().getString(R.string.lbsgroup_member_age_to_low), false);
        else {
            Bundle bundle = new Bundle();
            // The userId key carries Variables.lastUpdateTime, the value
            // LbsGroupProfileRightTabFragment$1 also copies into currentUserId.
            bundle.putLong("userId", Variables.lastUpdateTime);
            // groupInfo travels as a Serializable, so its class must keep implementing
            // Serializable.
            bundle.putSerializable("group_info", this.fragment.groupInfo);
            TerminalIndependenceActivity.startFragment(this.fragment.activity, InviteFrientsFragment.class, bundle, true, false, -1);
            // The checks are independent; groupType 0 and 1 each log once through a different
            // call, and other values log nothing.
            if (this.fragment.groupType == 0) {
                StatisticsManager.groupprofileStatistics(1, String.valueOf("3"));
            }
            if (this.fragment.groupType == 1) {
                StatisticsManager.newgroupStatistics(1, String.valueOf("4"));
            }
        }
    }
}
