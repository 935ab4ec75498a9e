/*
 * Callback for the friends request. A JsonObject response is passed, together with its request, to
 * the UI-thread step $14$1, which reads the fragment and the flag given at construction. Any other
 * response, including null, is ignored and posts nothing.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$14 implements INetResponse {

	final NewsContentFragment fragment;
	final boolean flag;

	NewsContentFragment$14(NewsContentFragment newscontentfragment,
			boolean flag) {
		this.fragment = newscontentfragment;
		this.flag = flag;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			final JsonObject object = (JsonObject) response;
			String s = "getFriendsFromNetWork obj = " + object.toJsonString();
			fragment.runOnUiThread(new NewsContentFragment$14$1(
					this, request, object));
		}

	}
}
