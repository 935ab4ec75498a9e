/*
 * Click handler for the member options row; it opens the dialog built by showOptionsDialog.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupSettingFragment$6 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$6(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View v)
    {
        fragment.showOptionsDialog();
    }
}
