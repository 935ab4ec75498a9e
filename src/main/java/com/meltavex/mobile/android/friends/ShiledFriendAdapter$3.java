/*
 * Click listener attached to the whole row view that opens the profile of that row's
 * ShiledFriendMode through the adapter's openProfile.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

/**
 * 打开用户详情
 */
class ShiledFriendAdapter$3 implements View.OnClickListener {
	private ShiledFriendAdapter adapter;
	private ShiledFriendMode mode;
	ShiledFriendAdapter$3(ShiledFriendAdapter adapter,ShiledFriendMode mode){
		this.adapter = adapter;
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		adapter.openProfile(mode);
	}
	
}
