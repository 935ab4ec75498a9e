/*
 * Positive button of the type dialog: it commits the pending choice in firstPoiType as
 * selectedPoiType, which $7 sends with the new place, and shows it on poiTypeView.
 */
package com.meltavex.mobile.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$5
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        fragment.selectedPoiType = fragment.firstPoiType;
        // Dialog button callbacks run on the UI thread, so the view is set directly.
        fragment.poiTypeView.setText(fragment.selectedPoiType);
    }

    CheckInNewFragment$5(CheckInNewFragment checkInNewFragment)
    {
        this.fragment = checkInNewFragment;
    }
    
    private CheckInNewFragment fragment;
}
