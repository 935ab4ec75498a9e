/*
 * Runs on the UI thread after the category request ends, and replaces the loading text on
 * poiTypeView according to whether any categories arrived.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class CheckInNewFragment$2$1
    implements Runnable
{

    public void run()
    {
        // If either value is null, the loading text stays as it is.
        if(outer.fragment.poiTypes != null && outer.fragment.poiTypeView !=null) {
            
         // Only a non-empty list gets the click listener, so the dialog cannot be opened from here
         // with an empty list; $3 reads poiTypes.get(0) and depends on this.
         if(outer.fragment.poiTypes.size() > 0)
         {
             outer.fragment.poiTypeView.setText(CheckInNewFragment.defaultPoiTypeTitle);
             outer.fragment.poiTypeView.setOnClickListener(new CheckInNewFragment$2$1$1(this));
         } else
         {
             // With no categories, the view shows the fallback string and gets no click listener.
             String poiTypeText = RenrenApplication.getInstance().getResources().getString(R.string.lbs_checkin_new_poi_type_default);
             outer.fragment.poiTypeView.setText(poiTypeText);
         }
        }
    }

    final CheckInNewFragment$2 outer;

    CheckInNewFragment$2$1(CheckInNewFragment$2 outer)
    {
        this.outer = outer;
    }
}
