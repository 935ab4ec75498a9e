/*
 * Key listener set on both inputs and on the content view; on the back key it hides the soft
 * keyboard for both inputs.
 */
package com.meltavex.mobile.android.lbs;

import android.view.KeyEvent;
import android.view.View;

public class CheckInNewFragment$OnBackClickListener
    implements android.view.View.OnKeyListener
{

    public boolean onKey(View arg0, int keyCode, KeyEvent arg2)
    {
        // Only the key-down acts, so this acts once per press.
        if(arg2.getAction() == KeyEvent.ACTION_DOWN)
            switch(keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                // Both inputs are handled, because the focused one is not checked.
                LbsUtils.hideSoftKeyBoard(fragment.activity, fragment.nameInput);
                LbsUtils.hideSoftKeyBoard(fragment.activity, fragment.addressInput);
                break;
            }
        // Returning false leaves the event unconsumed, so the back key still reaches its normal
        // handling after the keyboard is hidden.
        return false;
    }

    public CheckInNewFragment$OnBackClickListener(CheckInNewFragment checkInNewFragment)
    {
        this.fragment = checkInNewFragment;
    }
    
    private CheckInNewFragment fragment;
}
