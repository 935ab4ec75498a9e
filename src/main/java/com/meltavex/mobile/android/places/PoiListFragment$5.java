/*
 * Load-more listener for search results: it reads the search-bar text, hides the soft keyboard
 * from the bar's window, then calls searchPois with that text to fetch the next page.
 */
package com.meltavex.mobile.android.places;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.view.LoadMoreViewItem$onLoadListener;

class PoiListFragment$5 implements LoadMoreViewItem$onLoadListener{

    private PoiListFragment outer;

    PoiListFragment$5(PoiListFragment PoiListFragment) {
        outer = PoiListFragment;
    }
    
    @Override
    public final void onLoad() {
        InputMethodManager inputMethodManager = (InputMethodManager) outer.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When searchBar is null the keyboard is left as it is and searchPois receives null as its
        // keyword.
        String charSequence = null;
        if (outer.searchBar != null) {
            charSequence = outer.searchBar.getText().toString();
            inputMethodManager.hideSoftInputFromWindow(outer.searchBar.getWindowToken(), 0);
        }
        PoiListFragment.searchPois(outer, charSequence);
    
    }
}
