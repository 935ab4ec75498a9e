/*
 * Receives the server reply to a crash-log upload. When handleRequestError returns true, it reads
 * the reply's integer result field into a status message.
 */
package com.meltavex.mobile.android.service;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class UploadCrashLogService$1 implements INetResponse {
	private UploadCrashLogService service;

	UploadCrashLogService$1(UploadCrashLogService uploadclg_service) {
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue result) {
		// Null and non-object replies end here, so the cast below only sees JsonObject values.
		if (result == null || !(result instanceof JsonObject)) {
			return;
		}

		JsonObject json = (JsonObject) result;
		if (Methods.handleRequestError(request, json)) {
			String resultMessage = "upload log result:"
					+ (int) json.getLong("result");
		}
	}
}
