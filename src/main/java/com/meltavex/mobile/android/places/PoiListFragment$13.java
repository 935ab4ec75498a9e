/*
 * Runnable that shows the fragment's empty view, but only when its list currently holds no items.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$13 implements Runnable {
    private PoiListFragment outer;

    PoiListFragment$13(PoiListFragment poiListFragment){
        outer = poiListFragment;
    }

    @Override
    public void run() {
        if (outer.isListEmpty()) {
            outer.showEmptyView();
        }
    }
}
