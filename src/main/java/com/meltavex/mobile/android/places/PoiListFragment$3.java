/*
 * Load-more listener for the nearby list: it prepares the adapter for another page, then requests
 * the next page with loadMore true, a null third argument, fromCache false and 0 as the last
 * argument.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.view.LoadMoreViewItem$onLoadListener;

class PoiListFragment$3 implements LoadMoreViewItem$onLoadListener {

    private PoiListFragment outer;

    PoiListFragment$3(PoiListFragment PoiListFragment) {
        outer = PoiListFragment;
    }
    
    @Override
    public final void onLoad() {
        outer.poiAdapter.prepareLoadMore();
        PoiListFragment.requestPois(outer, true, null, false, 0);
    }

}
