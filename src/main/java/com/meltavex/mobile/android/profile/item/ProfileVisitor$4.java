/*
 * Response handler for ServiceProvider.requestFriend in ProfileVisitor.sendMessage; it does no
 * work itself and passes the request and response to ProfileVisitor$4$1 on the UI thread.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileVisitor$4 implements INetResponse {
    private ProfileVisitor visitor;

	ProfileVisitor$4(ProfileVisitor visitor) {
	    this.visitor = visitor;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		VarComponent.getCurrentActivity().runOnUiThread(new ProfileVisitor$4$1(this, response, request));
	}
}
