/*
 * Click listener for the orange header button; it opens PoiListFragment with 2 as its first
 * argument, where the blue button's listener passes 1.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeFragment$8
implements View.OnClickListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$8(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public void onClick(View view) {
        PoiListFragment.launch(2, 20130530, this.fragment.activity2, "", "", 0);
    }
}
