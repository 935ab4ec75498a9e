/*
 * Runnable that tells the loading footer a load-more request has finished; the nearby-POI reply
 * handler runs it only for load-more requests that have a footer.
 */
package com.meltavex.mobile.android.places;

class PoiListFragment$11$5 implements Runnable{
    private PoiListFragment$11 outer;

    PoiListFragment$11$5(PoiListFragment$11 poiListFragment$11){
        outer = poiListFragment$11;
    }

    @Override
    public void run() {
        outer.fragment.loadingFooter.onLoadComplete();
    }
}
