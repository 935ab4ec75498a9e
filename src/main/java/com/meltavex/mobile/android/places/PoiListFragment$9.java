/*
 * Text watcher on the search bar: on each change it switches the bar and the list header between
 * the typing and cleared states, then filters the POIs by the new text.
 */
package com.meltavex.mobile.android.places;

import android.text.Editable;
import android.text.TextWatcher;

class PoiListFragment$9 implements TextWatcher {
    private PoiListFragment outer;

    PoiListFragment$9(PoiListFragment PoiListFragment) {
        outer = PoiListFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Whitespace-only text counts as cleared and brings the header back, yet filterPois still
        // receives the untrimmed text.
        if (!outer.searchBar.getText().toString().trim().equals("")) {
            outer.searchBar.onTextEntered();
            outer.listView.setHideHeader();
        } else {
            outer.searchBar.onTextCleared();
            outer.listView.setShowHeader();
        }
        // Filtering runs on every change, including when the field becomes empty.
        PoiListFragment.filterPois(outer,charSequence.toString());
    }
}
