/*
 * Row click listener that chooses where to go by whether the row has a link: with a URL it calls
 * the fragment's requestNearby and opens the link in a web view, and without one it opens the
 * trade list for that label.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class LbsHomeFragment$NearbyIndexAdapter$1
implements View.OnClickListener {
    private LbsHomeFragment$NearbyIndexAdapter adapter;
    private String url;
    private int typeId;
    private String title;

    LbsHomeFragment$NearbyIndexAdapter$1(LbsHomeFragment$NearbyIndexAdapter nearbyIndexAdapter, String linkUrl, int labelId, String labelTitle) {
        this.adapter = nearbyIndexAdapter;
        this.url = linkUrl;
        this.typeId = labelId;
        this.title = labelTitle;
    }

    @Override
    public void onClick(View view) {
        if (this.url != null) {
            // For labelId 7 the two tags are "0501-7" and "CLIENT-POI-LIST-7".
            this.adapter.fragment.requestNearby("0501-" + String.valueOf(this.typeId), "CLIENT-POI-LIST-" + String.valueOf(this.typeId), this.typeId);
            LBSWebViewFragment.start(this.adapter.fragment.activity2, RenrenApplication.getInstance().getResources().getString(R.string.lbs_webview_url), this.title, this.url);
        } else {
            // Only a null defaultUrl takes this branch; an empty string still goes to the web
            // view.
            PoiTradeListFragment.openTradeList(4, this.typeId, this.adapter.fragment.activity2, this.title, "", 0);
        }
    }
}
