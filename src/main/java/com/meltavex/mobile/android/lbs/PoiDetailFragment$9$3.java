/*
 * UI-thread step after a failed nearby feed reply that acts only on error_code -99 or -97. It
 * shows a retry message when the fragment has no data and clears the error holder from the list.
 * For load-more requests it also hides and finishes the load-more view, clears has-more and
 * disables list refresh.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class PoiDetailFragment$9$3 implements Runnable {



	private PoiDetailFragment$9 parent;

	private JsonObject response;



	PoiDetailFragment$9$3(PoiDetailFragment$9 parent, JsonObject jsonObject) {

		this.parent = parent;

		this.response = jsonObject;

	}



	@Override

	public void run() {

		long errorCode = this.response.getNum("error_code");

		if (errorCode == -99 || errorCode == -97) {

			if (this.parent.fragment.hasNoData()) {

				ErrorMessageUtils.showRetryError(true);

			}

			this.parent.fragment.errorMessage.clearHolder(this.parent.fragment.scrollList);

			// A first-page failure leaves the load-more view, the adapter and list refresh
			// unchanged.
			if (this.parent.loadMore) {

				if (this.parent.fragment.nearbyLoadMore != null) {
					this.parent.fragment.nearbyLoadMore.setVisibility(View.INVISIBLE);
					this.parent.fragment.nearbyLoadMore.finishLoading();
				}

				if (this.parent.fragment.nearbyAdapter != null) {
					this.parent.fragment.nearbyAdapter.setHasMore(false);
				}

				Methods.setListRefreshable(this.parent.fragment.scrollList, false);

			}

		}

	}



}
