/*
 * Runnable posted when the search has no more pages; it removes the adapter footer unless this is
 * page 1 and the reply held no results.
 */
package com.meltavex.mobile.android.places;

import android.view.View;

class PoiListFragment$6$2 implements Runnable {
    private PoiListFragment$6 outer;
    private int resultCount;

    PoiListFragment$6$2(PoiListFragment$6 PoiListFragment$6,int count) {
        outer = PoiListFragment$6;
        resultCount = count;
    }

    @Override
    public void run() {
        // For example, page 1 with 0 results keeps the footer, so PoiListFragment$6$3 can turn it
        // into the no-results hint.
        if (outer.fragment.searchPage != 1 || resultCount > 0) {
            outer.fragment.poiAdapter.setFooterView((View) null);
        }
    }
}
