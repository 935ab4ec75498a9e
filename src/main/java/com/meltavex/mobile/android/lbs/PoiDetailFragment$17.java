/*
 * Handles a click that opens a point list near geoLat and geoLon. The first argument is 2, where
 * the sibling listener passes 1; the other arguments match.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$17 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$17(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PoiListFragment.launch(2, 20130530, this.fragment.activity, "", "", this.fragment.geoLat, this.fragment.geoLon, 1002);
    }
}
