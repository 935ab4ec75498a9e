/*
 * Runnable posted to the UI handler by the nearby-POI reply handler; it appends the fragment's
 * nearbyItems to the adapter, then refreshes the list.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$11$3 implements Runnable{
    private PoiListFragment$11 outer;

    PoiListFragment$11$3(PoiListFragment$11 response) {
        outer = response;
    }

    @Override
    public void run() {
        outer.fragment.poiAdapter.addItems(outer.fragment.nearbyItems);
        outer.fragment.updateList();
    }
}
