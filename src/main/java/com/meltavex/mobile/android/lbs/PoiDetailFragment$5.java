/*
 * Load-more listener that fetches the next page of local feeds. It passes the fragment's poiId,
 * latitude, longitude, filterId and categoryId, with the load-more flag set to true.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.view.LoadMoreViewItem$onLoadListener;

class PoiDetailFragment$5 implements LoadMoreViewItem$onLoadListener {



	private PoiDetailFragment fragment;



	PoiDetailFragment$5(PoiDetailFragment fragment) {

		this.fragment = fragment;

	}



	@Override

	public final void onLoad() {

		PoiDetailFragment.loadLocalFeed(this.fragment, this.fragment.poiId, this.fragment.latitude, this.fragment.longitude, this.fragment.filterId, this.fragment.categoryId, true);

	}



}
