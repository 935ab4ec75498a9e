/*
 * UI-thread step after a failed local feed reply. Every load-more failure finishes loading. When
 * error_code is -99 or -97, a load-more failure also clears has-more on the adapter and makes the
 * list not refreshable. First-page failures do nothing here.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class PoiDetailFragment$8$2 implements Runnable {



	private PoiDetailFragment$8 parent;

	private JsonObject response;



	PoiDetailFragment$8$2(PoiDetailFragment$8 parent, JsonObject jsonObject) {

		this.parent = parent;

		this.response = jsonObject;

	}



	@Override

	public void run() {

		long errorCode = this.response.getNum("error_code");

		if (errorCode == -99 || errorCode == -97) {

			if (parent.loadMore) {

				parent.fragment.localAdapter.setHasMore(false);

				parent.fragment.localLoadMore.finishLoading();

				Methods.setListRefreshable(parent.fragment.scrollList, false);

			}

		} else if (parent.loadMore) {

			parent.fragment.localLoadMore.finishLoading();

		}

	}



}
