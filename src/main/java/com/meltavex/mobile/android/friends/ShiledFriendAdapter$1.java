/*
 * Click listener that opens the profile of one row's ShiledFriendMode through the adapter's
 * openProfile, holding both from construction.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

/**
 * 打开用户详情
 */
class ShiledFriendAdapter$1 implements View.OnClickListener {
	private ShiledFriendAdapter adapter;
	private ShiledFriendMode mode;
	ShiledFriendAdapter$1(ShiledFriendAdapter adapter,ShiledFriendMode mode){
		this.adapter = adapter;
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		adapter.openProfile(mode);
	}
	
}
