/*
 * Handles the reply to a comment sent through ShareSendHandler. On success it posts the done task,
 * shows the channel label plus the success text, and posts a task that increments the comment
 * count. On failure it posts the fail task. Both paths also call setPublishDone directly.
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

class ShareSendResponse implements INetResponse {
	final ShareSendHandler outer;

	ShareSendResponse(ShareSendHandler shareSendHandler) {
		this.outer = shareSendHandler;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		JsonObject res = (JsonObject) response;
		if (Methods.handleRequestError(request, res)) {
			outer.fragment.activity.runOnUiThread(new ShareSendDismissTask(this));
			Methods.showToast(outer.fragment.shareChannel
					+ RenrenApplication.getInstance().getResources().getString(R.string.mini_publisher_forward_success), true);
			InputPublisherFragment.setPublishDone();
			// 更新评论数量
			outer.fragment.activity.runOnUiThread(new ShareCountIncrementTask(this));
		} else {
			outer.fragment.activity.runOnUiThread(new ShareSendFailTask(this));
			InputPublisherFragment.setPublishDone();
		}
	}

}
