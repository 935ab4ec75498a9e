/*
 * Callback run when the transfer screen reports a group assignment: it calls the static
 * assign-success listener if one is set, then sets the user's role to 1 and rebuilds the action
 * button.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment$OnGroupAssignListener;

class LbsGroupSettingFragment$4 implements FreshmanGroupTransferFragment$OnGroupAssignListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$4(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    @Override
	public final void onAssign()
    {
                if(LbsGroupSettingFragment.groupAssignSuccessListener != null)
                LbsGroupSettingFragment.groupAssignSuccessListener.onGroupAssigned();
        fragment.userType = 1;
        fragment.updateActionButton();
    }
}
