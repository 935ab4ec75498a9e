/*
 * Key listener for the confirm dialog: it reports the back key as handled, so pressing back does
 * not close the dialog and the user must use its buttons.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LbsGroupSettingFragment$11 implements DialogInterface.OnKeyListener
{
    private LbsGroupSettingFragment fragment;

    LbsGroupSettingFragment$11(LbsGroupSettingFragment freshmanGroupSettingFragment)
    {
    }

    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        } else
        {
            return false;
        }
    }
}
