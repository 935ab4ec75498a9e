/*
 * Receives the app-icon download. The bytes are kept in appIcon only when they decode to a bitmap,
 * so an empty or undecodable image leaves the field unchanged. The switch to the content view is
 * posted in every case.
 */
package com.meltavex.mobile.android.sso;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SSO_Login$9$1 implements INetResponse {

	SSO_Login$9$1(final SSO_Login$9 response) {
		super();
		this.response = response;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue value) {

		if (value instanceof JsonObject
				&& Methods.handleRequestError(request, (JsonObject) value)) {
			JsonObject jObj = (JsonObject) value;
			byte[] downLoadedResult = jObj.getBytes("img");
			if (downLoadedResult != null
					&& Methods.decodebBitmap(response.login,
							downLoadedResult) != null) {
				response.login.appIcon = downLoadedResult;
			}

		}

		// Posted even on a failed download, so the content still appears, just without an icon.
		response.login.runOnUiThread(new SSO_Login$9$1$1(this));
	}

	final SSO_Login$9 response;
}
