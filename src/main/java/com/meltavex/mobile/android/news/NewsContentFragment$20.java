/*
 * Callback for the may-know suggestion request. When a JsonObject succeeds with a positive count,
 * it builds suggestions from rec_list and sets firstLoad from has_more and the page limit. An
 * empty or failed response clears firstLoad. The UI step is posted for every JsonObject response;
 * other responses post nothing.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$20 implements INetResponse {

	final NewsContentFragment fragment;
	final boolean flag;
	// Set when this response brought may-know items; they join friendNews on the UI thread.
	boolean mayKnowAdded;

	NewsContentFragment$20(NewsContentFragment newscontentfragment,
			boolean flag) {
		this.fragment = newscontentfragment;
		this.flag = flag;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		boolean more = false;
		if ((response instanceof JsonObject)) {
			JsonObject result = (JsonObject) response;
			if (Methods.handleRequestError(request, result)) {
				fragment.friendsChecked = false;
				// count is cast to int; zero or a negative value skips rec_list entirely.
				int count = (int) result.getNum("count");
				if (count > 0) {
					final JsonArray array = result.getJsonArray("rec_list");

					// 设置mayKnow推荐为newsfriendItem，设置推荐
					fragment.setMayKnowList(array);
					mayKnowAdded = true;
					// 添加开关，避免过度添加和显示
					more = result.getBool("has_more");
					// Paging stops at page 8. For example, has_more on friendPage 7 keeps
					// firstLoad true, while on page 8 it turns false.
					if (more && fragment.friendPage < 8)
						fragment.firstLoad = true;
					else
						fragment.firstLoad = false;
				} else {
					fragment.firstLoad = false;
				}

			} else {
				fragment.friendsChecked = true;
				fragment.firstLoad = false;
			}
			fragment.runOnUiThread(new NewsContentFragment$20$1(
					this));

		}
	}

}
