/*
 * Holds the views of one search row so getView can reuse them through the row's tag. clearImages
 * resets the thumbnail and hides the badge before a row is bound again.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SearchEventAdapter$ViewHolder{
	public View root;
	ImageView thumbnail;
	ImageView badge;
    TextView titleView;
    TextView subtitleView;
    TextView firstLabel;
    TextView secondLabel;
    TextView thirdLabel;
    TextView distanceView;
    private SearchEventAdapter adapter;

    SearchEventAdapter$ViewHolder(SearchEventAdapter adapter)
    {
    }

    final void clearImages()
    {
      // The null checks cover views that are absent from the inflated layout.
      if (this.thumbnail != null)
      {
        this.thumbnail.setImageBitmap(null);
      }
      if (this.badge != null)
      {
        this.badge.setVisibility(View.GONE);
      }
    }
}
