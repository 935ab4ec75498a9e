/*
 * Runs on the UI thread after a successful news request. It reads the news_list array, stores the
 * first item's id as the request marker, passes the array to NewsPushService and redraws the news
 * list.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.Vector;

class NewsContentFragment$13$2 implements Runnable {

	private JsonObject response;
	private NewsContentFragment$13 owner;

	NewsContentFragment$13$2(NewsContentFragment$13 owner, JsonObject $response) {
		this.owner = owner;
		response = $response;
	}

	@Override
	public void run() {
		JsonArray array = response.getJsonArray("news_list");
		// An empty array stores nothing and redraws nothing; the redraw in the else branch runs
		// only when news_list is missing.
		if (array != null) {
			String s = "newsGet = " + array.toJsonString();
			if (array.size() > 0) {
				JsonObject jsonOb = (JsonObject) array.get(0);
				JsonNum nid = (JsonNum) jsonOb.getJsonArray("id").get(0);
				if (nid != null) {
					s = "请就的nid----------->" + nid;
					// The id comes from element 0 of the first item's id array and is stored under
					// news_request_time in shared preferences.
					SharedPrefHelper.putLong("news_request_time", new Long(
							nid.getValue()).longValue());
				}
				Vector vector = new Vector(50);
				// Creates the shared NewsFragment item list on first use, so later readers get a
				// non-null list.
				if (NewsFragment.newsItems == null) {
					NewsFragment.newsItems = new Vector(50);
				}
				vector.addAll(NewsFragment.newsItems);
				NewsPushService.processNewsList(array, owner.fragment.activity, false);
				owner.fragment.refreshNewsAdapter();
			}
		} else {
			// 如果返回array为空，需要刷新一次界面
			owner.fragment.refreshNewsAdapter();
		}
	}

}
