/*
 * Cancel listener of the type dialog, for example when the back key closes it. It clears the
 * committed type and posts $4$1 to restore the title, and leaves firstPoiType as the dialog last
 * set it.
 */
package com.meltavex.mobile.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$4
    implements android.content.DialogInterface.OnCancelListener
{

    public void onCancel(DialogInterface dialog)
    {
        fragment.selectedPoiType = null;
        fragment.activity.runOnUiThread(new CheckInNewFragment$4$1(this));
    }

    CheckInNewFragment$4(CheckInNewFragment fragment)
    {
        this.fragment = fragment;
    }
    final CheckInNewFragment fragment;
}
