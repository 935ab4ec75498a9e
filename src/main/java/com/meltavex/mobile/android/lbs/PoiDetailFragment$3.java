package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.AdapterView;

/**
 * The fragment argument is ignored, and the field stays null.
 */
class PoiDetailFragment$3 implements AdapterView.OnItemClickListener {
    private PoiDetailFragment fragment;

    PoiDetailFragment$3(PoiDetailFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Forward the row click to the row's own click handling
        view.performClick();
    }
}
