/*
 * Click listener for the green header button; it opens PoiActivityListFragment with an empty
 * string and zero.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeFragment$7
implements View.OnClickListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$7(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public void onClick(View view) {
        PoiActivityListFragment.show(this.fragment.activity2, "", 0);
    }
}
