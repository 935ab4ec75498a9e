/*
 * Click handler for the push row: it requests the opposite of the checkbox state (a checked box
 * asks for 2, meaning off) and sends it. The box itself flips only when the request succeeds.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupSettingFragment$7 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$7(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View v)
    {
        if(fragment.notifyCheckBox.isChecked())
        {
            fragment.notifyType = 2;
        } else
        {
            fragment.notifyType = 1;
        }
        fragment.updateNotifySetting();
    }
}
