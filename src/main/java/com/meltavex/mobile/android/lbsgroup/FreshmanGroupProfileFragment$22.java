/*
 * Opens the invite-friends screen for the group unless it is in state 4, where only a toast is
 * shown; after a launch it logs a statistic chosen by loadFrom.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

class FreshmanGroupProfileFragment$22 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$22(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// State 4 blocks the action: nothing opens and no statistic is logged.
    	if (fragment.groupInfo.state == 4) {
            Methods.showToast(fragment.hostActivity.getResources().getString(R.string.freshman_group_closed_action), false);
        } else {
        	Bundle bundle = new Bundle();
        	// The userId key gets Variables.lastUpdateTime, the same value $1 copies into selfId.
        	bundle.putLong("userId", Variables.lastUpdateTime);
        	// The whole groupInfo goes in as Serializable, carrying its fields as they stand at
        	// click time.
        	bundle.putSerializable("group_info", fragment.groupInfo);
            TerminalIndependenceActivity.startFragmentWithBundle(fragment.hostActivity,
                    InviteFrientsFragment.class, bundle, true, false, -1);
            
            // Code "3" for loadFrom 0, code "4" for loadFrom 1, nothing for other values.
            if (fragment.loadFrom == 0) {
                StatisticsManager.groupprofileStatistics(1, String.valueOf("3"));
            }
            if (fragment.loadFrom == 1) {
                StatisticsManager.newgroupStatistics(1, String.valueOf("4"));
            }
        }
    }
}
