/*
 * Closes the host screen on click by calling finishHost on the fragment, without reading any group
 * data.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupProfileRightTabFragment$27 implements View.OnClickListener {
    private LbsGroupProfileRightTabFragment fragment;

     LbsGroupProfileRightTabFragment$27(LbsGroupProfileRightTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.finishHost();
    }
}
