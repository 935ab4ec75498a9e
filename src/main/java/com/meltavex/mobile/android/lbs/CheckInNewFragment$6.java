/*
 * Item listener of the single-choice list; it holds the same names array that the dialog shows, so
 * which indexes straight into it.
 */
package com.meltavex.mobile.android.lbs;

import android.content.DialogInterface;

class CheckInNewFragment$6
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        // A tap changes both fields at once, for example which 1 of {A, B, C} sets both to B. A
        // later OK keeps this value, while cancel or the negative button clears selectedPoiType
        // again.
        fragment.firstPoiType = options[which];
        fragment.selectedPoiType = options[which];
        fragment.poiTypeView.setText(fragment.selectedPoiType);
    }

    CheckInNewFragment$6(CheckInNewFragment fragment,String[] names)
    {
        this.fragment = fragment;
        options= names;
    }
    
    private CheckInNewFragment fragment;
    private String options[];
}
