/*
 * Like-layout click handler that calls startPublisher with the current activity, the fixed value
 * 10, the item's update time, expire time and tag name, and a fixed escaped label.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.service.VarComponent;

class ProfileShareVideo$4 implements View.OnClickListener {
	private ProfileShareVideo video;

	ProfileShareVideo$4(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		this.video.startPublisher(VarComponent.getCurrentActivity(), 10, this.video.item.getUpdateTime(), this.video.item.getExpireTime(), this.video.item.getTagName(), "\u5206\u4eab");
	}
}
