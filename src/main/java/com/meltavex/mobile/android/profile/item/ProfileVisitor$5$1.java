/*
 * Posted by ProfileVisitor$5.onAddStarted; it marks the publisher upload as done on the UI thread.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.publisher.InputPublisherFragment;

class ProfileVisitor$5$1 implements Runnable {
    private ProfileVisitor$5 owner;

	ProfileVisitor$5$1(ProfileVisitor$5 owner) {
	    this.owner = owner;
	}

	@Override
	public void run() {
		InputPublisherFragment.setUploadDone();
	}
}
