/*
 * Receives the share detail reply requested by loadBlog. Only when the reply is a JsonObject does
 * it post ShareDetailUpdater to the activity's UI thread. Any other reply is dropped, and the
 * progress indicator is not dismissed.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShareDetailResponse implements INetResponse {
	
	final ShareBlogContentFragment fragment;

	ShareDetailResponse(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
			fragment.activity.runOnUiThread(new ShareDetailUpdater(this, response, request));
		}
	}
	
}
