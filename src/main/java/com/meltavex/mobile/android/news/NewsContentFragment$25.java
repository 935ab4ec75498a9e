/*
 * Callback for the birthday request. A JsonObject response posts the parsing step $25$1. Every
 * response, including null and non-object ones, then posts the closing step $25$2.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsContentFragment$25 implements INetResponse {

	final NewsContentFragment fragment;

	NewsContentFragment$25(NewsContentFragment newscontentfragment) {
		this.fragment = newscontentfragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			final JsonObject object = (JsonObject) response;
			fragment.runOnUiThread(new NewsContentFragment$25$1(this,
					request, object));
		}
		fragment.runOnUiThread(new NewsContentFragment$25$2(this));
	}
}
