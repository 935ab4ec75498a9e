/*
 * Opens the invite friends screen with the current group, unless groupState is 4, in which case a
 * toast is shown instead. After opening the screen it logs a statistics event chosen by groupType.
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

class LbsGroupProfileRightTabFragment$20 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$20(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // groupState 4 stops the invite: no screen opens and no statistics are logged.
        if (this.fragment.groupInfo.groupState == 4)
            Methods.showToast(this.fragment.activity.getResources().getString(R.string.lbsgroup_member_age_to_low), false);
        else {
            Bundle bundle = new Bundle();
            // Sends Variables.lastUpdateTime under the key userId, the same value
            // LbsGroupProfileRightTabFragment$1 stores as currentUserId.
            bundle.putLong("userId", Variables.lastUpdateTime);
            // The whole groupInfo goes in as a Serializable, so its class has to stay
            // Serializable.
            bundle.putSerializable("group_info", this.fragment.groupInfo);
            TerminalIndependenceActivity.startFragment(this.fragment.activity, InviteFrientsFragment.class, bundle, true, false, -1);
            // These are two separate checks; only types 0 and 1 log, each through its own
            // statistics call.
            if (this.fragment.groupType == 0) {
                StatisticsManager.groupprofileStatistics(1, String.valueOf("3"));
            }
            if (this.fragment.groupType == 1) {
                StatisticsManager.newgroupStatistics(1, String.valueOf("4"));
            }
        }
    }
}
