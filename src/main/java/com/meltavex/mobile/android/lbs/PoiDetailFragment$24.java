/*
 * Handles a click on the order control. It opens the order page in the web view.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class PoiDetailFragment$24 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$24(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without extension info nothing happens, not even the click record. Otherwise it records
        // a click tagged POI-6 and opens wapOrderUrl titled with the order-now string.
        if (this.fragment.poiData.extInfo != null) {
            this.fragment.recordClick("POI-" + this.fragment.poiData.info.id, "CLIENT-POI-PAGE-" + String.valueOf(this.fragment.poiData.pageType), "POI-6", this.fragment.poiData.extInfo.displayCategoryCode);
            String orderUrl = this.fragment.poiData.extInfo.wapOrderUrl;
            LBSWebViewFragment.launch(this.fragment.activity, RenrenApplication.getInstance().getResources().getString(R.string.menuitem_renrendao), this.fragment.getHostResources().getString(R.string.common_order_now), orderUrl);
        }
    }
}
