/*
 * Click listener for a row's button that sends the item's uid through
 * ServiceProvider.removeFromBlacklist with false and a callback chosen by the item's shown flag.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.service.ServiceProvider;

/**
 * 移出黑名单或取消屏蔽
 */
class ShiledFriendAdapter$2 implements View.OnClickListener{
	private ShiledFriendAdapter adapter;
	private ShiledFriendMode mode;
	ShiledFriendAdapter$2(ShiledFriendAdapter adapter,ShiledFriendMode mode){
		this.adapter = adapter;
		this.mode = mode;
	}
	@Override
	public void onClick(View v) {
		// Shown items get a ShiledFriendAdapter$5 callback and others a ShiledFriendAdapter$4 one.
		// The uid is passed as decimal text, so uid 42 is sent as "42".
		if(mode.isShown()){//需要从黑名单中移除
			ShiledFriendAdapter$5 response = new ShiledFriendAdapter$5(adapter,mode);
			ServiceProvider.removeFromBlacklist(String.valueOf(mode.getUid()), false, response);
		}else{//取消屏蔽
			ShiledFriendAdapter$4 response = new ShiledFriendAdapter$4(adapter,mode);
			ServiceProvider.removeFromBlacklist(String.valueOf(mode.getUid()), false, response);
		}
	}
	
}
