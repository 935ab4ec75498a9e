/*
 * Handles the server reply to a comment posted from the mini publisher's send action. On success
 * it shows the share_send_success toast and posts a ShareCountUpdater to the fragment's activity
 * UI thread. Otherwise it shows the share_send_failure toast.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class BlogShareResponse implements INetResponse {
	final ShareBlogContentFragment fragment;

	BlogShareResponse(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}
	
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		JsonObject res = (JsonObject) response;
		// The cast assumes the reply is a JsonObject, and handleRequestError decides which toast
		// appears.
		if (Methods.handleRequestError(request, res)) {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.share_send_success), true);
			//更新评论数量
			fragment.activity.runOnUiThread(new ShareCountUpdater(this));
		} else {
			Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.share_send_failure), true);
		}
	}
	
}
