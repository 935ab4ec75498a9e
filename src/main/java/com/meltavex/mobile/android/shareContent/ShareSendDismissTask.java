/*
 * UI-thread task that ShareSendResponse posts on success. It tells InputPublisherFragment that
 * publishing is done.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;

class ShareSendDismissTask implements Runnable {
	private ShareSendResponse outer;

	ShareSendDismissTask(ShareSendResponse shareSendHandler) {
		this.outer = shareSendHandler;
	}

	@Override
	public void run() {
		InputPublisherFragment.setPublishDone();
	}
}
