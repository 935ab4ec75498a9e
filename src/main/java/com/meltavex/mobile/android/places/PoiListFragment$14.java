/*
 * Reports a failed POI request on the UI. It shows a retry error first. For a first-page load it
 * then takes the empty-view path or shows the fragment's errorMessage through the list view. For a
 * load-more request it tells the footer the load failed and shows errorMessage as a toast.
 */
package com.meltavex.mobile.android.places;

import android.view.View;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;

class PoiListFragment$14 implements Runnable{
    private PoiListFragment fragment;

    private boolean loadMore;

    PoiListFragment$14(PoiListFragment poiListFragment, boolean loadMore) {
        fragment = poiListFragment;
        this.loadMore = loadMore;
    }
    
    @Override
    public void run() {
        ErrorMessageUtils.showRetryError(true);
        // First-page failure: an empty list goes through showEmptyView, while a list that already
        // has items keeps them and shows the error message.
        if (!loadMore) {
            if (fragment.isListEmpty()) {
                fragment.showEmptyView();
                // The empty view is made visible and then hidden at once.
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.listView.showErrorMessage(fragment.errorMessage);
            }
        }
        // Load-more failure leaves the loaded items in place and reports the error only through
        // the footer and a toast.
        if (loadMore) {
            fragment.loadingFooter.onLoadError();
            Methods.showToast(fragment.errorMessage, false);
        }
    }
}
