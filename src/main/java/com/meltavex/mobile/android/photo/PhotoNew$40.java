/*
 * Network callback for the comment request that keeps the activity and photo index. onResponse
 * passes the request and reply to a PhotoNew$40$1 that runs through runOnUiThread.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class PhotoNew$40 implements INetResponse {
	final PhotoNew photoNew;
	/**
	 * Read later by PhotoNew$40$1 to rebuild the publisher mode.
	 */
	final int index;

	PhotoNew$40(PhotoNew photoNew, int i) {
		this.photoNew = photoNew;
		this.index = i;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		this.photoNew.runOnUiThread(new PhotoNew$40$1(this, response, request));
	}
}
