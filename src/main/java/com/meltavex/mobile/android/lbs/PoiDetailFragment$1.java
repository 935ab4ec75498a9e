/*
 * Handles a click on the favorite control. It acts only when the favorite view and the point data
 * both exist. It records a click tagged POI-2 with the page type, then sets favorite to the
 * opposite of its current selected state.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$1 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$1(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.favorite != null && this.fragment.poiData != null) {
            this.fragment.recordClick("POI-" + this.fragment.poiData.info.id, "CLIENT-POI-PAGE-" + String.valueOf(this.fragment.poiData.pageType), "POI-2", this.fragment.poiData.extInfo.displayCategoryCode);
            PoiDetailFragment.toggleFavorite(this.fragment, !this.fragment.favorite.selected);
        }
    }
}
