/*
 * Click listener for the title bar's right button; it builds a bundle and opens
 * CheckInListFragment through TerminalIndependenceActivity.
 */
package com.meltavex.mobile.android.lbs;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsHomeFragment$3
implements View.OnClickListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$3(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle arg = new Bundle();
        // The same "htf" value and empty title are passed by the fragment's search launchers.
        arg.putInt("htf", 391);
        arg.putString("title", "");
        TerminalIndependenceActivity.startFragmentWithBundle(this.fragment.activity2, CheckInListFragment.class, arg, true, false, 0);
    }
}
