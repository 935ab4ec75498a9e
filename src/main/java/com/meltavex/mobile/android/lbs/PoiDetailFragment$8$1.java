/*
 * UI-thread step after a successful local feed reply. It finishes the load-more footer's loading
 * state for load-more requests, and refreshes the error cache when a refresh is pending and an
 * error holder exists.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$8$1 implements Runnable {



	private PoiDetailFragment$8 parent;



	PoiDetailFragment$8$1(PoiDetailFragment$8 parent) {

		this.parent = parent;

	}



	@Override

	public void run() {

		if (parent.loadMore) {

			parent.fragment.localLoadMore.finishLoading();

		}

		if (parent.fragment.needsRefresh && parent.fragment.errorMessage != null) {

			parent.fragment.errorMessage.refreshErrorCache();

		}

	}



}
