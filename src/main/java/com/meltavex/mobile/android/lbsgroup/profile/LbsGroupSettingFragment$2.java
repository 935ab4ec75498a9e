/*
 * Action-button handler used when the group has at most one member. It opens the confirm dialog
 * with actionType, which updateActionButton has set to 2, so confirming quits the group.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupSettingFragment$2 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$2(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View v)
    {
        fragment.showConfirmDialog(fragment.actionType);
    }
}
