/*
 * Runnable posted by $3 after the dialog's negative button; it puts the default type title back on
 * poiTypeView on the UI thread.
 */
package com.meltavex.mobile.android.lbs;

class CheckInNewFragment$3$1
    implements Runnable
{

    public void run()
    {
        outer.fragment.poiTypeView.setText(CheckInNewFragment.defaultPoiTypeTitle);
    }

    private CheckInNewFragment$3 outer;

    CheckInNewFragment$3$1(CheckInNewFragment$3 outer)
    {
        this.outer = outer;
    }
}
