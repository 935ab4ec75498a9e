/*
 * Click listener for the blue header button; it opens PoiListFragment like the orange button does,
 * but with 1 as its first argument.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeFragment$9
implements View.OnClickListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$9(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public void onClick(View view) {
        PoiListFragment.launch(1, 20130530, this.fragment.activity2, "", "", 0);
    }
}
