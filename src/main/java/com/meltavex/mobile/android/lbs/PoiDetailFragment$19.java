/*
 * Handles a click that opens the activity list near the fragment's geoLat and geoLon, with an
 * empty string and 1002 as the remaining arguments.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$19 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$19(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PoiActivityListFragment.startFragmentWithHtf(this.fragment.activity, "", this.fragment.geoLat, this.fragment.geoLon, 1002);
    }
}
