/*
 * Opens the invite-friends screen unless the group is in state 4, in which case only a toast
 * appears; a launch is followed by a statistic chosen by loadFrom.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

class FreshmanGroupProfileFragment$27 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$27(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// In state 4 the click only shows the toast; nothing opens and no statistic is logged.
    	if (fragment.groupInfo.state == 4) {
            Methods.showToast(fragment.hostActivity.getResources().getString(R.string.freshman_group_closed_action), false);
        } else {
        	Bundle bundle = new Bundle();
        	// Puts Variables.lastUpdateTime under userId, the value $1 stores as selfId.
        	bundle.putLong("userId", Variables.lastUpdateTime);
        	// The full groupInfo is passed as Serializable, carrying its fields as they are at
        	// this click.
        	bundle.putSerializable("group_info", fragment.groupInfo);
            TerminalIndependenceActivity.startFragmentWithBundle(fragment.hostActivity,
                    InviteFrientsFragment.class, bundle, true, false, -1);
            
            // loadFrom 0 logs code "3" and loadFrom 1 logs code "4"; other values log nothing.
            if (fragment.loadFrom == 0) {
                StatisticsManager.groupprofileStatistics(1, String.valueOf("3"));
            }
            if (fragment.loadFrom == 1) {
                StatisticsManager.newgroupStatistics(1, String.valueOf("4"));
            }
        }
    }
}
