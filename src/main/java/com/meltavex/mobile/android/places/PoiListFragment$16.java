/*
 * Runnable that checks whether the fragment's list is empty and, only then, shows the empty view.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$16 implements Runnable{
    private PoiListFragment outer;

    PoiListFragment$16(PoiListFragment poiListFragment){
        outer = poiListFragment;
    }

    @Override
    public void run() {
        if (outer.isListEmpty()) {
            outer.showEmptyView();
        }
    }
}
