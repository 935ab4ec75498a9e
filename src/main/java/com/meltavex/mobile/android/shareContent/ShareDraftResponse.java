/*
 * Handles the repost reply sent by ShareDraftHandler. On success it shows the channel label
 * followed by the mini_publisher_forward_success text, so the toast names the channel that was
 * used.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareDraftResponse implements INetResponse {
	private ShareDraftHandler outer;

	ShareDraftResponse(ShareDraftHandler shareDraftHandler) {
		super();
		this.outer = shareDraftHandler;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		JsonObject res = (JsonObject) response;
		if (Methods.handleRequestError(request, res)) {
			Methods.showToast(outer.fragment.shareChannel
					+ RenrenApplication.getInstance().getResources().getString(R.string.mini_publisher_forward_success), true);
		}
		// setPublishDone is called on both outcomes, so the publisher is signalled whether or not
		// the share succeeded.
		InputPublisherFragment.setPublishDone();
	}
}
