/*
 * Splits each response into a success or error callback, using Methods.handleErrorCode as the
 * test; success gets the request and object, error only the object.
 */
package com.meltavex.mobile.net;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public abstract class INetResponseAdapter implements INetResponse {

	/**
	 * Final so subclasses cannot skip the check; a JsonValue that is not a JsonObject makes the
	 * cast throw ClassCastException.
	 */
	@Override
	public final void onResponse(INetRequest req, JsonValue json) {
		String message = "--reponse------>" + json;

		// common処理
		if (Methods.handleErrorCode((JsonObject) json, false)) {
			// 成功の場合
			this.onJsonResponse(req, (JsonObject) json);
		} else {
			// 失敗の場合
			this.onError((JsonObject) json);
		}

	}


	public abstract void onJsonResponse(INetRequest req, JsonObject json);

	public abstract void onError(JsonObject json);
}
