/*
 * Hides the progress indicator if it is showing; changeMemberRole runs it on the UI thread when
 * the network check fails, so no request is sent.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupSettingFragment$19 implements Runnable
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$19(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
        fragment = freshmanGroupSettingFragment;
    }

    public void run()
    {
        if(fragment.isProgressShowing())
        {
            fragment.dismissProgress();
            return;
        }
    }
}
