/*
 * Handles a click that shows the local photo at photoPath. The host activity must be a
 * BaseActivity, or the cast throws ClassCastException.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;

class PoiDetailFragment$15 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$15(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocalPhotoActivity.launch((BaseActivity) this.fragment.activity, this.fragment.photoPath);
    }
}
