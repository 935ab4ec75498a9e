/*
 * UI-thread step after a nearby feed page arrives. It shows the no-nearby-friends message when the
 * fragment has no data, then hides or shows the load-more view and sets has-more from the page
 * counts.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class PoiDetailFragment$9$1 implements Runnable {



	private PoiDetailFragment$9 parent;



	PoiDetailFragment$9$1(PoiDetailFragment$9 parent) {

		this.parent = parent;

	}



	@Override

	public void run() {

		if (this.parent.fragment.hasNoData()) {

			ErrorMessageUtils.showNoNearbyFriends(true);

		}

		// The caller has already incremented the index. For example, page_size 10, index 2 and
		// count 20 give 20 >= 20, so loading more stops.
		if (this.parent.fragment.nearbyPageSize * this.parent.fragment.nearbyPageIndex >= this.parent.fragment.nearbyTotalCount) {     // 没有更多新鲜事了
			if (this.parent.fragment.nearbyLoadMore != null) {
				this.parent.fragment.nearbyLoadMore.setVisibility(View.INVISIBLE);
			}
			if (this.parent.fragment.nearbyAdapter != null) {
				this.parent.fragment.nearbyAdapter.setHasMore(false);
			}
		} else {
			if (this.parent.fragment.nearbyLoadMore != null) {
				this.parent.fragment.nearbyLoadMore.setVisibility(View.VISIBLE);
			}
			if (this.parent.fragment.nearbyAdapter != null) {
				this.parent.fragment.nearbyAdapter.setHasMore(true);
			}
		}

	}



}
