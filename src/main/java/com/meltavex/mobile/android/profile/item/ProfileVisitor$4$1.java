/*
 * UI-thread follow-up to the greeting request. It always marks the upload as done. It marks
 * publishing done only for a JsonObject response that handleRequestError accepts, so a null or
 * non-object response leaves publishing unmarked.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileVisitor$4$1 implements Runnable {
    private ProfileVisitor$4 owner;
	private INetRequest rq;
	private JsonValue r;

	ProfileVisitor$4$1(ProfileVisitor$4 owner, JsonValue response, INetRequest request) {
	    this.owner = owner;
		this.r = response;
		this.rq = request;
	}

	@Override
	public void run() {
		InputPublisherFragment.setUploadDone();
		if (r != null && r instanceof JsonObject) {
			JsonObject responseObject = (JsonObject) r;
			if (Methods.handleRequestError(rq, responseObject)) {
				InputPublisherFragment.setPublishDone();
			}
		}
	}
}
