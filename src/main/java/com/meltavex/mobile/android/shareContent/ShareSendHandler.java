/*
 * Receives comment text from the publisher opened by publishComment and posts it as a comment on
 * the share. ShareSendResponse handles the reply.
 */
package com.meltavex.mobile.android.shareContent;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;

class ShareSendHandler extends Handler {
	final ShareBlogContentFragment fragment;

	ShareSendHandler(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages with what 0 are handled, and the typed text arrives in msg.obj.
		switch (msg.what) {
		case 0:
			final String content = (String) msg.obj;
			ShareSendResponse response = new ShareSendResponse(this);
			// Sends the same comment request as sendComment, keyed by the fragment's userId and
			// blogId.
			ServiceProvider.addShareComment(fragment.userId, 0L, fragment.blogId,
					content, response, Methods
							.buildLogParams(VarComponent
									.getCurrentActivity(), 0, false, 0));
			break;
		}
	}
}
