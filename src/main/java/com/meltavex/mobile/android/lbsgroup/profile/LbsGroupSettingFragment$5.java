/*
 * Callback run when the transfer screen reports the group dismissed: it sets memberCount to 1, so
 * updateActionButton switches the button to one-member mode with actionType 2.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupTransferFragment$OnGroupDismissListener;

class LbsGroupSettingFragment$5 implements FreshmanGroupTransferFragment$OnGroupDismissListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$5(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    @Override
	public final void onDismiss()
    {
        fragment.memberCount = 1;
        fragment.updateActionButton();
    }
}
