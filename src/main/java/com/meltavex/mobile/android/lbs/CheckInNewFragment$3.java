/*
 * Negative button of the type dialog: it clears the committed type, resets the pending choice to
 * the first category name, and posts $3$1 to restore the title.
 */
package com.meltavex.mobile.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$3
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        fragment.selectedPoiType = null;
        // Needs poiTypes to be non-empty; the listener that opens this dialog is installed by $2$1
        // only when the list is non-empty.
        fragment.firstPoiType = fragment.poiTypes.get(0).name;
        fragment.activity.runOnUiThread(new CheckInNewFragment$3$1(this));
    }

    CheckInNewFragment$3(CheckInNewFragment fragment)
    {
        this.fragment = fragment;
        
    }
    
    final CheckInNewFragment fragment;
}
