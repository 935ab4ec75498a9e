/*
 * Supplies the views a TextSwitcher swaps between; the switcher asks for two of them, so both
 * badge texts share this padding, centering and style.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltavex.mobile.android.R;

/**
 * Makes each TextView the badge switcher cycles through.
 */
class LbsHomeFragment$11
implements ViewSwitcher.ViewFactory {
    private Activity activity;

    LbsHomeFragment$11(LbsHomeFragment lbsHomeFragment, Activity activity) {
        this.activity = activity;
    }

    public View makeView() {
        TextView tv = new TextView(this.activity);
        // The padding is in pixels, not dp, so the horizontal gap looks narrower on dense screens.
        tv.setPadding(5, 0, 5, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextAppearance(this.activity, R.style.L04_05_R);
        return tv;
    }
}
