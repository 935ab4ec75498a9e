/*
 * Click handler that closes the search and opens CreatePoiFragment with the fragment's
 * coordinates, locate type, address and any search-bar text, passing 256 as the last argument.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

class PoiListFragment$4 implements View.OnClickListener {
    private PoiListFragment outer;

    PoiListFragment$4(PoiListFragment poiListFragment) {
        outer = poiListFragment;
    }

    @Override
    public void onClick(View view) {
        // Stays null when there is no search bar, so the create screen receives null text.
        String obj = null;
        if (outer.searchBar != null) {
            obj = outer.searchBar.getText().toString();
        }
        // The bar text is read before closeSearch runs.
        outer.closeSearch();
        CreatePoiFragment.start(outer.activity, outer.latGps, outer.lonGps, outer.locateType, outer.address, obj, 256);
    }
}
