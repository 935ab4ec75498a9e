/*
 * UI-thread task that ShareSendResponse posts on failure. It tells InputPublisherFragment that
 * publishing is done, the same as the success task.
 */
package com.meltavex.mobile.android.shareContent;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;

class ShareSendFailTask implements Runnable {
	private ShareSendResponse outer;

	ShareSendFailTask(ShareSendResponse shareSendHandler) {
		this.outer = shareSendHandler;
	}

	@Override
	public void run() {
		InputPublisherFragment.setPublishDone();
	}
}
