/*
 * Response callback bound to one row. Each reply is wrapped with its request in a
 * ShiledFriendAdapter$5$1 and passed to the fragment's runOnUi; with no fragment the reply is
 * dropped.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

/**
 * 将一位好友从黑名单中移除
 */
class ShiledFriendAdapter$5 implements INetResponse {
	final ShiledFriendAdapter adapter;
	final ShiledFriendMode mode;
	ShiledFriendAdapter$5(ShiledFriendAdapter adapter,ShiledFriendMode mode){
		this.adapter = adapter;
		this.mode = mode;
	}
	@Override
	public final void onResponse(INetRequest request, final JsonValue response) {
		if(adapter.fragment != null){
			adapter.fragment.runOnUi(new ShiledFriendAdapter$5$1(this,response,request));
		}
	}
}
