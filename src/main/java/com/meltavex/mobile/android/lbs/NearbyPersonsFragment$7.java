/*
 * Item click handler for the person grid; it acts only when the click comes from the fragment's
 * gridView, where it reads the fragment's adapter, and does nothing for other AdapterViews.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.AdapterView;

class NearbyPersonsFragment$7 implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (parent == fragment.gridView) {
            NearbyPersonsAdapter adapter = fragment.adapter;
        }
        }
        private NearbyPersonsFragment fragment;

    NearbyPersonsFragment$7(NearbyPersonsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
