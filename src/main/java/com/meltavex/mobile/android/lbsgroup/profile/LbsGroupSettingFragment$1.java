/*
 * Back-arrow click handler for the settings title bar; it closes the screen by calling
 * Methods.finishHost on the fragment it was built with.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class LbsGroupSettingFragment$1 implements View.OnClickListener
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$1(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void onClick(View view)
    {
        Methods.finishHost(fragment);
    }
}
