/*
 * Handles the server's head-URL response. A valid JSON object is handed to a main-thread task that
 * updates and loads the avatar.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileMiddlePageDialog$6 implements INetResponse
{
	final ProfileMiddlePageDialog dialog;
	ProfileMiddlePageDialog$6(ProfileMiddlePageDialog Dialog) 
	{
		this.dialog = Dialog;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		// The instanceof test also rejects a null response. The error check then has to pass
		// before anything is posted.
		if (response instanceof JsonObject) {
			final JsonObject object = (JsonObject) response;
			if (Methods.handleRequestError(request, object)) {
				RenrenApplication.getMainHandler().post(
						new ProfileMiddlePageDialog$6$1(this,object));
			}
		}
	}

};
