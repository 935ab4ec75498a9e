/*
 * Receives the repost text from the publisher opened by forwardTo and sends the share request for
 * the original content, identified by blogId2 and blogUserId.
 */
package com.meltavex.mobile.android.shareContent;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;

class ShareDraftHandler extends Handler {
	final ShareBlogContentFragment fragment;

	ShareDraftHandler(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages with what 0 are handled, and their text arrives in msg.obj.
		switch (msg.what) {
		case 0:
			final String content = (String) msg.obj;
			ShareDraftResponse response = new ShareDraftResponse(this);
			int state;
			// The state is recomputed from shareChannel the same way forwardTo does it: the
			// share_state_forward label gives 0, and any other label gives 1.
			state = fragment.shareChannel.equals(RenrenApplication.getInstance().getResources().getString(R.string.share_state_forward)) ? 0 : 1;
			ServiceProvider.share(fragment.blogId2, fragment.blogUserId, 1, state, content, null, 0L, 0L, response, false);
			break;
		}
	}
}
