/*
 * Response callback that reads error_code from a JsonObject response and discards the value; any
 * other response is ignored.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

final class NewsContentFragment$2 implements INetResponse {
	NewsContentFragment$2() {
	}

	@Override
	public final void onResponse(INetRequest request,
			JsonValue response) {
		if ((response instanceof JsonObject)) {
			((JsonObject) response).getNum("error_code");
		}
	}
}
