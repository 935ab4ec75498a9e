/*
 * Hides the progress indicator if it is showing; updatePrivacySetting runs it on the UI thread
 * when the network check fails, so no request is sent.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupSettingFragment$17 implements Runnable
{
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$17(LbsGroupSettingFragment freshmanGroupSettingFragment)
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
