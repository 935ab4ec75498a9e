/*
 * Response callback bound to one row. Each reply is wrapped with its request in a
 * ShiledFriendAdapter$4$1 and handed to the fragment's runOnUi.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 取消屏蔽一位好友
 */
class ShiledFriendAdapter$4 implements INetResponse {
	final ShiledFriendAdapter adapter;
	final ShiledFriendMode mode;
	ShiledFriendAdapter$4(ShiledFriendAdapter adapter,ShiledFriendMode mode){
		this.adapter = adapter;
		this.mode = mode;
	}
	@Override
	public final void onResponse(INetRequest request, final JsonValue response) {
		// With no fragment the reply is dropped and the list is not refreshed.
		if(adapter.fragment != null){
			adapter.fragment.runOnUi(new ShiledFriendAdapter$4$1(this,response,request));
		}
	}
}
