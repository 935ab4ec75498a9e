/*
 * UI-thread task that increments the fragment's comment count after ShareSendResponse reports
 * success. It does not rebuild the publisher.
 */
package com.meltavex.mobile.android.shareContent;

class ShareCountIncrementTask implements Runnable {
	private ShareSendResponse outer;

	ShareCountIncrementTask(ShareSendResponse shareSendHandler) {
		this.outer = shareSendHandler;
	}

	@Override
	public void run() {
		outer.outer.fragment.commentCount++;
	}
}
