package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

/**
 * Sort menu entry handler that closes the popup and changes the title string.
 */
class NearbyPersonsFragment$6 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        fragment.menuPopup.dismiss();
        // This uses the same resource id as the default entry handler.
        fragment.title = RenrenApplication.getInstance().getResources().getString(2131099810);
        }
         private NearbyPersonsFragment fragment;

    NearbyPersonsFragment$6(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
