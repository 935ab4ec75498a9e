/*
 * Opens the group name editor with the group id and the name and description currently shown on
 * screen.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditNameFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class FreshmanGroupProfileFragment$21 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$21(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Only loadFrom 1 logs here, with code "2", and the log comes before the launch.
    	if (fragment.loadFrom == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("2"));
        }
    	Bundle bundle = new Bundle();
        bundle.putLong("group_id", fragment.groupInfo.groupId);
        // Both texts come from the views rather than groupInfo, so the editor starts from what the
        // user sees.
        bundle.putString("group_name", fragment.groupNameText.getText().toString());
        bundle.putString("group_description", fragment.descText.getText().toString());
        // The flags true, false and -1 match those used for the description editor in $23.
        TerminalIndependenceActivity.startFragmentWithBundle(fragment.hostActivity,
                FreshmanGroupEditNameFragment.class, bundle, true, false, -1);
    }
}
