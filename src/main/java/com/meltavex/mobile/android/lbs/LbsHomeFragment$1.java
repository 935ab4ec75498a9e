/*
 * Touch listener that opens the POI search screen when a press starts on the view it is set on.
 */
package com.meltavex.mobile.android.lbs;

import android.view.MotionEvent;
import android.view.View;

class LbsHomeFragment$1
implements View.OnTouchListener {
    private LbsHomeFragment fragment;

    LbsHomeFragment$1(LbsHomeFragment lbsHomeFragment) {
        this.fragment = lbsHomeFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false still lets the edit text process the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LbsHomeFragment.launchSearchPoi(this.fragment);
        }
        return false;
    }
}
