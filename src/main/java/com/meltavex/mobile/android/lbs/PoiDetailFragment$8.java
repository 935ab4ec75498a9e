/*
 * Network callback for a page of local feeds. A reply that passes the error check records page
 * size and total count, then replaces or appends adapter data, updates has-more and the page
 * index, and sets request 2's state. A UI-thread runnable then finishes loading. A failed check
 * posts the error runnable and sets request 2 to state 2.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.LbsFeedData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$8 implements INetResponse {



	final PoiDetailFragment fragment;

	/**
	 * True when this request appends a further page; both UI runnables read it.
	 */
	final boolean loadMore;



	PoiDetailFragment$8(PoiDetailFragment fragment, boolean loadMore) {

		this.fragment = fragment;

		this.loadMore = loadMore;

	}



	@Override

	public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {

		if (this.fragment.getView() == null) {

			return;

		}

		// A null reply fails this instanceof test, so it is ignored with no state change.
		if (jsonValue instanceof JsonObject) {

			JsonObject result = (JsonObject) jsonValue;

			if (Methods.handleRequestError(iNetRequest, result)) {



				this.fragment.localPageSize = (int) result.getNum("page_size");

				this.fragment.localTotalCount = (int) result.getNum("count");



				JsonArray feedJsonArray = result.getJsonArray("feed_list");

				if (feedJsonArray != null) {

					JsonObject[] jsonObjects = new JsonObject[feedJsonArray.size()];

					feedJsonArray.copyInto(jsonObjects);

					// A first load replaces localFeeds and the adapter contents, and has-more
					// starts true but may be cleared below.
					if (!this.loadMore) {

						this.fragment.localFeeds = LbsFeedData.parseArray(jsonObjects);

						// 原来就没加载过，直接就赋值

						this.fragment.localAdapter.clearData();

						this.fragment.localAdapter.addData(this.fragment.localFeeds);

						this.fragment.localAdapter.setLoaded(true);

						this.fragment.localAdapter.setHasMore(true);

					} else {

						// Appended pages go only into the adapter, and only after a first page
						// exists; localFeeds keeps the first page.
						if (this.fragment.localAdapter != null && this.fragment.localFeeds != null) {

							LbsFeedData[] moreLocalFeeds = LbsFeedData.parseArray(jsonObjects);

							this.fragment.localAdapter.addData(moreLocalFeeds);

						}

					}

					// This uses the index before the increment below. For example, page_size 20,
					// index 3 and count 55 give 60 >= 55, so no more pages are offered.
					if (this.fragment.localPageSize * this.fragment.localPageIndex >= this.fragment.localTotalCount) {     // 没有更多新鲜事了

						Methods.recordEvent(null, "---------no more local news feed---------");

						if (this.fragment.localAdapter != null) {

							this.fragment.localAdapter.setHasMore(false);

						}

					}

					this.fragment.localPageIndex++;

					PoiDetailFragment.setRequestState(this.fragment, 2, 1);

				} else {     // no feeds

					PoiDetailFragment.setRequestState(this.fragment, 2, 3);

				}

				// This is posted whether or not feed_list was present, so loading is finished on
				// every successful check.
				this.fragment.activity.runOnUiThread(new PoiDetailFragment$8$1(this));

			} else {

				this.fragment.activity.runOnUiThread(new PoiDetailFragment$8$2(this, result));

				PoiDetailFragment.setRequestState(this.fragment, 2, 2);

			}

		}

	}



}
