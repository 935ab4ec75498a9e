/*
 * Receives the app-info reply. An accepted JSON object is stored as appInfo together with its
 * page_id, and the small icon is then requested, with SSO_Login$9$1 continuing the chain. A
 * rejected object posts the failure view.
 */
package com.meltavex.mobile.android.sso;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SSO_Login$9 implements INetResponse {

	SSO_Login$9(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue value) {

		// A reply that is not a JSON object changes nothing, so the loading view stays on screen.
		if (value instanceof JsonObject) {
			JsonObject info = (JsonObject) value;
			if (Methods.handleRequestError(request, info)) {
				login.infoFailed = false;
				login.appInfo = info;
				login.pageId = info.getNum("page_id");
				INetResponse response = new SSO_Login$9$1(this);
				ServiceProvider.getImage(info.getString("app_icon_url_small"),
						response, 1);
			} else {

				login.runOnUiThread(new SSO_Login$9$2(this));

			}
		}

	}

	final SSO_Login login;
}
