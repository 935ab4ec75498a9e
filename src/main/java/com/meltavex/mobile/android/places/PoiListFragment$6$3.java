/*
 * Runnable run on the UI thread after every search reply: it completes the load-more footer and,
 * when page 1 returned nothing, turns the footer into a no-results hint.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class PoiListFragment$6$3 implements Runnable {
    private PoiListFragment$6 outer;
    private int resultCount;

    PoiListFragment$6$3(PoiListFragment$6 PoiListFragment$6,int count) {
        outer = PoiListFragment$6;
        resultCount = count;
    }

    @Override
    public void run() {
        outer.fragment.loadMoreItem.onLoadComplete();
        // The hint is the no_search_poi string, then the keyword (empty text when null), then a
        // closing quote. Clearing the listener and hiding the progress stop the footer from
        // loading again.
        if (outer.fragment.searchPage == 1 && resultCount == 0) {
            outer.fragment.poiAdapter.setFooterView(outer.fragment.loadMoreItem);
            outer.fragment.loadMoreItem.setHintText(RenrenApplication.getInstance().getResources().getString(R.string.no_search_poi) + (outer.keyword == null ? "" : outer.keyword) + "\"");
            outer.fragment.loadMoreItem.setProgressVisible(false);
            outer.fragment.loadMoreItem.setOnLoadListener(null);
        }
    }
}
