/*
 * Action-button handler used when the group has more than one member; what it does depends on the
 * user's role value.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsGroupSettingFragment$3 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$3(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View v)
    {
        switch(fragment.userType)
        {
        // Role 0 opens the transfer screen for this group, and for groupType 1 it also logs a
        // statistics event.
        case 0:
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", fragment.groupId);
            TerminalIndependenceActivity.launchFragment(fragment.activity, FreshmanGroupTransferFragment.class, null, bundle, -1, true, false, -1);
            
            if (fragment.groupType == 1) {
            	StatisticsManager.groupprofileStatistics(1, String.valueOf("5"));
            }
            
            break;

        case 1:
        // Roles 1 and 3 open the confirm dialog. actionType is always 1 while this listener is
        // set, so the dialog uses action 1. Other roles do nothing.
        case 3:
            fragment.showConfirmDialog(fragment.actionType);
            break;
        }
    }
}
