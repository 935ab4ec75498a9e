/*
 * Click handler that bindMenuClicks attaches to the distance row of the sort menu: it dismisses
 * the fragment's menuPopup, then sets the fragment's title to the by-distance title string, which
 * getFlipperMode reads when it builds the head.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

class NearbyPersonsFragment$4 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        fragment.menuPopup.dismiss();
        fragment.title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_nearby_persons_title_by_distance);
        }
          private NearbyPersonsFragment fragment;

    NearbyPersonsFragment$4(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
