/*
 * Item click listener for a list in the detail page. Selecting an item changes no state and starts
 * nothing.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.AdapterView;

class PoiDetailFragment$34 implements AdapterView.OnItemClickListener {
    private PoiDetailFragment fragment;

    PoiDetailFragment$34(PoiDetailFragment fragment) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
    }
}
