/*
 * Click listener that opens the POI search screen through the fragment's static helper, the same
 * path the search field's touch listener takes.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeFragment$10
implements View.OnClickListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$10(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public void onClick(View view) {
        LbsHomeFragment.launchSearchPoi(this.fragment);
    }
}
