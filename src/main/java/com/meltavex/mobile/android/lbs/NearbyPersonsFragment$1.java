/*
 * Click handler for the head's left button; it calls the owning fragment's goBack, which pops the
 * fragment from its host activity.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class NearbyPersonsFragment$1 implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        fragment.goBack();
        }

      private NearbyPersonsFragment fragment;
    NearbyPersonsFragment$1(NearbyPersonsFragment fragment) {
        this.fragment = fragment;

       }
}
