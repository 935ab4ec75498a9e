/*
 * Bridges the mini publisher's go-to-comments callback to the fragment by calling openCommentList,
 * which builds a comment model for this share and shows its comment list.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onGotoCommentListener;

class GotoCommentListener implements MiniPublisherMode$onGotoCommentListener {
	private ShareBlogContentFragment fragment;

	GotoCommentListener(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}

	@Override
	public final void onGotoComment() {
		fragment.openCommentList();
	}
}
