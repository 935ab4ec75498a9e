/*
 * Runs on the UI thread after the category request returns, and sets up the type view from
 * whatever categories were loaded.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class CreatePoiFragment$1$1
  implements Runnable
{
  final CreatePoiFragment$1 callback;

  CreatePoiFragment$1$1(CreatePoiFragment$1 callback)
  {
    this.callback = callback;
  }

  @Override
  public void run()
  {
    if ((this.callback.fragment.poiTypes != null) && (this.callback.fragment.typeView != null))
    {
      // With at least one category, the view shows the label and becomes the dialog trigger. With
      // none, it gets no click listener, so the dialog can never open on an empty list.
      if (this.callback.fragment.poiTypes.size() > 0)
      {
        this.callback.fragment.typeView.setText(CreatePoiFragment.poiTypeLabel);
        this.callback.fragment.typeView.setOnClickListener(new CreatePoiFragment$1$1$1(this));
      }
      else
      {
        String typeUnknow = RenrenApplication.getInstance().getResources().getString(R.string.create_poi_type_unknow);
        this.callback.fragment.typeView.setText(typeUnknow);
      }
    }
  }
}
