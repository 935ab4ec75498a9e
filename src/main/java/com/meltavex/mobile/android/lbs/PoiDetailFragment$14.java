/*
 * Handles a click that opens the point's source link, titled with the point title.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class PoiDetailFragment$14 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$14(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String sourceUrl = this.fragment.poiData.link.url;
        String sourceTitle = this.fragment.poiData.info.title;
        // Only sourceType 1 with pageFlag 0 and subFlag 0 opens the link as a minisite. Every
        // other combination falls through to the web view with the menu title string.
        if (this.fragment.sourceType == 1 && this.fragment.pageFlag == 0 && this.fragment.subFlag == 0) {
            MinisiteFragment.launch(this.fragment.activity, 1, sourceTitle, "", sourceUrl, "", 0L, 1);
            return;
        }
        LBSWebViewFragment.launch(this.fragment.activity, RenrenApplication.getInstance().getResources().getString(R.string.menuitem_renrendao), sourceTitle, sourceUrl);
    }
}
