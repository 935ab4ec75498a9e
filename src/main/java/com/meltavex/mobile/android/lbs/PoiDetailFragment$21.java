/*
 * Handles a click that opens the input publisher. It first records a click tagged POI-4 with the
 * point id and page type, and it reads poiData without a null check, so the data must already be
 * loaded.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$21 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$21(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recordClick("POI-" + this.fragment.poiData.info.id, "CLIENT-POI-PAGE-" + String.valueOf(this.fragment.poiData.pageType), "POI-4", this.fragment.poiData.extInfo.displayCategoryCode);
        PoiDetailFragment.openInputPublisher(this.fragment);
    }
}
