/*
 * UI-thread task run after BlogShareResponse succeeds. It increments the comment count and
 * replaces the publisher with one built for the new count.
 */
package com.meltavex.mobile.android.shareContent;

class ShareCountUpdater implements Runnable {
	private BlogShareResponse outer;

	ShareCountUpdater(BlogShareResponse blogShareResponse) {
		this.outer = blogShareResponse;
	}

	@Override
	public void run() {
		outer.fragment.commentCount++;
		outer.fragment.updatePublisher(outer.fragment.createPublisherMode(outer.fragment.commentCount));
	}
}
