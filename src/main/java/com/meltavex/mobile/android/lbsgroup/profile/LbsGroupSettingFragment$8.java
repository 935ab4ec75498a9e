/*
 * Click handler for the privacy row: a checked box asks for privacyType 0 and an unchecked one
 * asks for 1. The box flips only after the server confirms.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupSettingFragment$8 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$8(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View v)
    {
        if(fragment.privacyCheckBox.isChecked())
        {
            fragment.privacyType = 0;
        } else
        {
            fragment.privacyType = 1;
        }
        fragment.updatePrivacySetting();
    }
}
