/*
 * Network callback for a page of nearby feeds. A reply that passes the error check stores page
 * size and count, replaces or appends adapter data, increments the page index and sets request 3's
 * state. It also posts UI runnables that update load-more and error views. A failed check posts
 * the error runnable and sets request 3 to state 2. Both outcomes then turn the loading state off.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.LbsFeedData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$9 implements INetResponse



{



	final PoiDetailFragment fragment;

	final boolean loadMore;



	PoiDetailFragment$9(PoiDetailFragment fragment, boolean loadMore) {

		this.fragment = fragment;

		this.loadMore = loadMore;

	}



	@Override

	public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {

		if (this.fragment.getView() == null) {

			return;

		}

		// Null and non-object replies return without touching state or the loading flag.
		if (jsonValue != null) {

			if (jsonValue instanceof JsonObject) {

				JsonObject result = (JsonObject) jsonValue;

				if (Methods.handleRequestError(iNetRequest, result)) {



					boolean loadMore = this.loadMore;



					this.fragment.nearbyPageSize = (int) result.getNum("page_size");

					this.fragment.nearbyTotalCount = (int) result.getNum("count");



					JsonArray feedJsonArray = result.getJsonArray("feed_list");

					if (feedJsonArray != null) {

						feedJsonArray.toString();

						JsonObject[] jsonObjects = new JsonObject[feedJsonArray.size()];

						feedJsonArray.copyInto(jsonObjects);

						if (!this.loadMore) {

							// On a first load, nearbyFeeds and the adapter are replaced and
							// has-more is set true. PoiDetailFragment$9$1 later corrects has-more
							// from the counts.
							this.fragment.nearbyFeeds = LbsFeedData.parseArray(jsonObjects);

							// 原来就没加载过，直接就赋值

							this.fragment.nearbyAdapter.clearData();

							this.fragment.nearbyAdapter.addData(this.fragment.nearbyFeeds);

							this.fragment.nearbyAdapter.setLoaded(true);

							this.fragment.nearbyAdapter.setHasMore(true);

						} else {

							// Appended pages go only into the adapter, and only after a first page
							// exists; nearbyFeeds keeps the first page.
							if (this.fragment.nearbyAdapter != null && this.fragment.nearbyFeeds != null) {

								LbsFeedData[] moreNearbyFeeds = LbsFeedData.parseArray(jsonObjects);

								this.fragment.nearbyAdapter.addData(moreNearbyFeeds);

							}



							Methods.recordEvent(null, "get more nearby feed");

						}

						// The index is incremented before the posted runnable reads it, so its
						// has-more check sees the next index.
						this.fragment.nearbyPageIndex++;

						PoiDetailFragment.setRequestState(this.fragment, 3, 1);

						this.fragment.activity.runOnUiThread(new PoiDetailFragment$9$1(this));

					} else {

						PoiDetailFragment.setRequestState(this.fragment, 3, 3);

					}

					// This is posted in both the feeds and the no-feeds cases, so load-more is
					// always finished after a passed check.
					this.fragment.activity.runOnUiThread(new PoiDetailFragment$9$2(this));

				} else {

					this.fragment.activity.runOnUiThread(new PoiDetailFragment$9$3(this, result));

					PoiDetailFragment.setRequestState(this.fragment, 3, 2);

				}

				// This runs after both error-check outcomes.
				PoiDetailFragment.refreshLoadingState(this.fragment, false);

			}



		}

	}





}
