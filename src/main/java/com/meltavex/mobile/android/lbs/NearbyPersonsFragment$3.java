package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

/**
 * Sort menu entry handler that closes the popup and changes the title string.
 */
class NearbyPersonsFragment$3 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        fragment.menuPopup.dismiss();
        // The new title is not pushed to the header until getHeadMode runs again.
        fragment.title = RenrenApplication.getInstance().getResources().getString(2131099810);
        }
          private NearbyPersonsFragment fragment;

    NearbyPersonsFragment$3(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
