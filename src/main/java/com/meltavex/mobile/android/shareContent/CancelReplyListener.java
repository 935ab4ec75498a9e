/*
 * Supplies the mini publisher's cancel-reply callback for the shared-blog fragment, and
 * onCancelReply has an empty body, so cancelling triggers no action.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;

class CancelReplyListener implements MiniPublisherMode$onCancelReplyListener {
	private ShareBlogContentFragment fragment;

	CancelReplyListener(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public final void onCancelReply() {
	}
}
