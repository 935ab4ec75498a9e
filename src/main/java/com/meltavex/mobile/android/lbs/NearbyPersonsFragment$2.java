/*
 * Click handler for the head's right button; it calls NearbyPersonsFragment.showMenuPopup, which
 * builds a new sort menu popup and shows it over the fragment's content.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class NearbyPersonsFragment$2 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        NearbyPersonsFragment.showMenuPopup(fragment);
        }
         private NearbyPersonsFragment fragment;
    NearbyPersonsFragment$2(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
