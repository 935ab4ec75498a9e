/*
 * Opens the description editor with the group id and the name and description read from the
 * on-screen views, the same bundle that the name editor in $21 gets.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.manage.FreshmanGroupEditIntroduceFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class FreshmanGroupProfileFragment$23 implements View.OnClickListener {
    private FreshmanGroupProfileFragment fragment;

    FreshmanGroupProfileFragment$23(FreshmanGroupProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	// Values are read at click time, so unsaved on-screen edits are what the editor receives.
    	Bundle bundle = new Bundle();
        bundle.putLong("group_id", fragment.groupInfo.groupId);
        bundle.putString("group_name", fragment.groupNameText.getText().toString());
        bundle.putString("group_description", fragment.descText.getText().toString());
        TerminalIndependenceActivity.startFragmentWithBundle(fragment.hostActivity,
                FreshmanGroupEditIntroduceFragment.class, bundle, true, false, -1);
        // Only loadFrom 1 logs, with code "3"; unlike $21, the log comes after the launch.
        if (fragment.loadFrom == 1) {
            StatisticsManager.newgroupStatistics(1, String.valueOf("3"));
        }
    }
}
