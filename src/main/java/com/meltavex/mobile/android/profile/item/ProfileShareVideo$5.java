/*
 * Forward-layout click handler that opens the mini publisher through
 * ProfileShareVideo.openMiniPublisher, with a fixed MiniPublisherMode built fresh on each click.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;

class ProfileShareVideo$5 implements View.OnClickListener {
	private ProfileShareVideo video;

	ProfileShareVideo$5(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		ProfileShareVideo.openMiniPublisher(video, new MiniPublisherMode(true, 100,
				false, true, null, false, -1), false);
	}
}
