/*
 * Load-more listener that, when the list asks for more rows, loads the next page of nearby feeds
 * for the fragment's current poiId.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.view.LoadMoreViewItem$onLoadListener;

class PoiDetailFragment$4 implements LoadMoreViewItem$onLoadListener {



	private PoiDetailFragment fragment;



	PoiDetailFragment$4(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}



	@Override

	public final void onLoad() {

		PoiDetailFragment.loadNearbyFeed(this.fragment, this.fragment.poiId, true, false);

	}



}
