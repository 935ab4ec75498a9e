/*
 * Click handler that bindMenuClicks attaches to the gender row of the sort menu: it dismisses the
 * fragment's menuPopup and sets the fragment's title to the same default nearby-persons title
 * string that NearbyPersonsFragment$3 uses.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

class NearbyPersonsFragment$6 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        fragment.menuPopup.dismiss();
        fragment.title = RenrenApplication.getInstance().getResources().getString(R.string.lbs_nearby_persons_title_default);
        }
         private NearbyPersonsFragment fragment;

    NearbyPersonsFragment$6(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
