/*
 * Runnable for the first, always-present menu entry; it calls startPublisher with the same
 * arguments as the like-layout handler except for a different fixed escaped label.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.service.VarComponent;

class ProfileShareVideo$6 implements Runnable {
	private ProfileShareVideo video;

	ProfileShareVideo$6(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		this.video.startPublisher(VarComponent.getCurrentActivity(), 10, this.video.item.getUpdateTime(), this.video.item.getExpireTime(), this.video.item.getTagName(), "\u6536\u85cf");
	}
}
