/*
 * Back listener for the header built in getFlipperMode: a click finishes the hosting activity,
 * which closes this screen.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class CheckInNewFragment$1 implements View.OnClickListener {

    CheckInNewFragment$1(CheckInNewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.activity.finish();
    }

    private CheckInNewFragment fragment;
}
