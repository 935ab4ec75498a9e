/*
 * UI-thread step posted after every nearby reply that passes the error check. It finishes loading
 * for load-more requests and refreshes the error cache when a refresh is pending.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$9$2 implements Runnable {



	private PoiDetailFragment$9 parent;



	PoiDetailFragment$9$2(PoiDetailFragment$9 parent) {

		this.parent = parent;

	}



	@Override

	public void run() {

		if (this.parent.loadMore) {
			this.parent.fragment.nearbyLoadMore.finishLoading();

		}
		if (this.parent.fragment.needsRefresh && this.parent.fragment.errorMessage != null) {
			this.parent.fragment.errorMessage.refreshErrorCache();
		}

	}



}
