/*
 * Handles a click that opens a point list near geoLat and geoLon. The first argument is 1, where
 * the sibling listener passes 2; the other arguments match.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$18 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$18(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PoiListFragment.launch(1, 20130530, this.fragment.activity, "", "", this.fragment.geoLat, this.fragment.geoLon, 1002);
    }
}
