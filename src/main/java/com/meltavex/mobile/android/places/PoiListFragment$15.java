/*
 * Runnable that shows the fragment's empty view only when its list currently holds no items.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$15 implements Runnable {
    private PoiListFragment outer;
    PoiListFragment$15(PoiListFragment o){
        outer = o;
    }

    @Override
    public void run() {
        if (outer.isListEmpty()) {
            outer.showEmptyView();
        }
    }
}
