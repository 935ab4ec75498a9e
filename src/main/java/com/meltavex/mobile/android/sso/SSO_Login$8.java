/*
 * Receives the SSO login reply. When the reply is a JSON object that Methods.handleRequestError
 * accepts, the secret and session keys, app id and page id go back to the caller as RESULT_OK and
 * the activity finishes. Every reply then posts SSO_Login$8$1 to dismiss the progress dialog.
 */
package com.meltavex.mobile.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SSO_Login$8 implements INetResponse {

	SSO_Login$8(final SSO_Login login) {
		super();
		this.login = login;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {

			JsonObject jsonResult = (JsonObject) response;
			if (Methods.handleRequestError(request, jsonResult)) {

				String secret_key = jsonResult.getString("secret_key");
				String session_key = jsonResult.getString("session_key");
				Intent intent = new Intent();
				intent.putExtra("secret_key", secret_key);
				intent.putExtra("session_key", session_key);
				intent.putExtra("appid", login.appId);
				intent.putExtra("page_id", login.pageId);
				login.setResult(Activity.RESULT_OK, intent);
				login.finish();
			}
		}
		// Runs after success and failure alike, so the dialog always closes; runOnUiThread puts
		// the dismissal on the UI thread.
		login.runOnUiThread(new SSO_Login$8$1(this));
	}

	final SSO_Login login;
}
