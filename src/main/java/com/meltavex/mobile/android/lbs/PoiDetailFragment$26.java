/*
 * Handles a click that opens the business hall intro page in the web view. The page address is
 * built by appending the fragment's pid as the pid query value, and the title comes from the
 * know-business-hall string.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class PoiDetailFragment$26 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$26(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LBSWebViewFragment.launch(this.fragment.activity, RenrenApplication.getInstance().getResources().getString(R.string.menuitem_renrendao), this.fragment.getHostResources().getString(R.string.common_know_business_hall), "http://poi.example/place/nearby-new/industryPoi/intro?pid=" + this.fragment.pid);
    }
}
