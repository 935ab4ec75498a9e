/*
 * Confirm-button handler for the confirm dialog: it shows the progress indicator first, then sends
 * the group request picked by the action code fixed when the dialog was built.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;

class LbsGroupSettingFragment$10 implements DialogInterface.OnClickListener
{
    private int action;
    private LbsGroupSettingFragment fragment;
    
    LbsGroupSettingFragment$10(LbsGroupSettingFragment freshmanGroupSettingFragment, int i)
    {
        fragment = freshmanGroupSettingFragment;
        action = i;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        fragment.refreshAfterRequest(true);
        // Code 1 dismisses the group and code 2 quits it; any other code starts no request.
        if(action == 1)
        {
            fragment.dismissGroup();
        } else
        if(action == 2)
        {
            fragment.quitGroup();
        }
    }
}
