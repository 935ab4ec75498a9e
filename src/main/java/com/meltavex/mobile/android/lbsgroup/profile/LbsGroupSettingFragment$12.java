/*
 * Runnable that turns the fragment's progress indicator on or off; refreshAfterRequest hands it to
 * the UI thread.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

class LbsGroupSettingFragment$12 implements Runnable
{
    private LbsGroupSettingFragment fragment;
    private boolean refresh;
    
    LbsGroupSettingFragment$12(LbsGroupSettingFragment settingFragment, boolean refreshing)
    {
        fragment = settingFragment;
        refresh = refreshing;
    }

    public void run()
    {
        // true means a request is about to start; false means one has ended, and the indicator is
        // hidden only if it is showing.
        if(refresh)
        {
            // hasProgressBar guards against showing while the fragment has no progress bar.
            if(fragment.hasProgressBar())
            {
                fragment.showProgressBar();
            }
        } else
        if(fragment.isProgressShowing())
        {
            fragment.dismissProgress();
            return;
        }
    }
}
