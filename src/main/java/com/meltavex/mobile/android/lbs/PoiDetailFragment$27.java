/*
 * Handles a click that opens the map view of the current point through the fragment's openMap.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$27 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$27(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PoiDetailFragment.openMap(this.fragment);
    }
}
