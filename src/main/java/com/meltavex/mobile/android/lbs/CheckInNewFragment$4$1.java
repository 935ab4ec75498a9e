/*
 * Runnable posted by $4 when the type dialog is cancelled; it puts the default type title back on
 * poiTypeView.
 */
package com.meltavex.mobile.android.lbs;

class CheckInNewFragment$4$1
    implements Runnable
{

    public void run()
    {
        outer.fragment.poiTypeView.setText(CheckInNewFragment.defaultPoiTypeTitle);
    }

    private CheckInNewFragment$4 outer;

    CheckInNewFragment$4$1(CheckInNewFragment$4 outer)
    {
        this.outer = outer;
    }
}
