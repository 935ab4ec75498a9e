/*
 * Runnable behind the delete menu entry that appears only for deletable items. It calls
 * ServiceProvider.deleteShare with the item's update time, sending type 0 when getCommentTotal()
 * is 1 and 1 otherwise, and hands the reply to ProfileShareVideo$7$1.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.service.ServiceProvider;

class ProfileShareVideo$7 implements  Runnable {
	final ProfileShareVideo video;

	ProfileShareVideo$7(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void run() {
		ProfileShareVideo$7$1 response = new ProfileShareVideo$7$1(this);

		ServiceProvider
			.deleteShare(
			this.video.item.getUpdateTime(),
			(this.video.item.getCommentTotal() == 1) ? 0 : 1,
			response, false);
	}
}
