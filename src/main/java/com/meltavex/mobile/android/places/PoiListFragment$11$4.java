/*
 * Runnable run on the UI thread after each successful nearby-POI page; it shows the empty view
 * only when the fragment's list has no items.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$11$4 implements Runnable{
    private PoiListFragment$11 outer;

    PoiListFragment$11$4(PoiListFragment$11 poiListFragment$11){
        outer = poiListFragment$11;
    }

    @Override
    public void run() {
        if (outer.fragment.isListEmpty()) {
            outer.fragment.showEmptyView();
        }
    }
}
