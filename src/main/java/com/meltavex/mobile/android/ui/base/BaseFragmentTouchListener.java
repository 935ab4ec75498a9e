/*
 * Touch listener that consumes every touch by returning true, so touches do not reach views
 * beneath the view it is set on.
 */
package com.meltavex.mobile.android.ui.base;

import android.view.MotionEvent;
import android.view.View;

class BaseFragmentTouchListener implements View.OnTouchListener {
    private BaseFragment fragment;
    
    BaseFragmentTouchListener(BaseFragment base) {
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
