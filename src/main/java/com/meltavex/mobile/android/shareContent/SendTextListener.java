/*
 * Handles the mini publisher's send action by logging a reply statistics event with the blog id,
 * feed type and user id, then calling sendComment to post the text.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class SendTextListener implements MiniPublisherMode$onSendTextListener {
	private ShareBlogContentFragment fragment;

	SendTextListener(ShareBlogContentFragment shareBlogContentFragment) {
		this.fragment = shareBlogContentFragment;
	}
	@Override
	public final void onCancel() {
	}
	@Override
	public final void onSendText(final MiniPublisherMode mode) {
		// Logging happens before the request is made, so the event is recorded whether or not the
		// post succeeds.
		StatisticsManager.replyStatistics(1, 1, String.valueOf(320),
				String.valueOf(fragment.blogId),String.valueOf(fragment.feedType),
				String.valueOf(fragment.userId));
		// 在这，发表评论请求
		fragment.sendComment(mode);
	}
}
