/*
 * Callback for the news network request. A JsonObject response goes through handleRequestError. On
 * success it sets the pull header time, saves that time on a background thread and posts the list
 * update; on failure it posts the error step. The closing step $13$4 is posted for every response,
 * including null and non-object ones.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;

class NewsContentFragment$13 implements INetResponse {

	final NewsContentFragment fragment;

	NewsContentFragment$13(NewsContentFragment newscontentfragment) {
		this.fragment = newscontentfragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {

		String s = "getNewsFromNetWork--------> " + response;

		if (response != null && response instanceof JsonObject) {
			JsonObject result = (JsonObject) response;
			if (Methods.handleRequestError(request, result)) {
				// Cleared on success; the error step sets it back to true.
				fragment.allNoticeChecked = false;

				long time = new Date().getTime();
				// 设置下拉刷新显示的日期
				fragment.setPullUpdateTime(time);
				Thread thread = new NewsContentFragment$13$1(
						this, time);
				thread.start();
				fragment.runOnUiThread(new NewsContentFragment$13$2(
						this, result));
			} else {
				fragment.runOnUiThread(new NewsContentFragment$13$3(
						this, result));
			}
		}

		// Posted after the success or error step, so it runs after that step has updated the list.
		fragment.runOnUiThread(new NewsContentFragment$13$4(this));
	}

}
