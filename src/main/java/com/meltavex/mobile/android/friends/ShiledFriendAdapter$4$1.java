/*
 * Handles the reply to a request sent with a ShiledFriendAdapter$4 callback. Success removes the
 * item and toasts its name, an error toasts error_msg, and each path refreshes the list.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ShiledFriendAdapter$4$1 implements Runnable {
	private ShiledFriendAdapter$4 owner;
	private JsonValue value;
	private INetRequest request;
	ShiledFriendAdapter$4$1(ShiledFriendAdapter$4 owner,JsonValue value,INetRequest request){
		this.owner = owner;
		this.value = value;
		this.request = request;
	}
	@Override
	public void run() {
		// A null reply, or one that is not a JSON object, only refreshes the list.
		if (value == null || !(value instanceof JsonObject)) {
			owner.adapter.notifyDataSetChanged();
			return;
		}
		JsonObject jsonObject = (JsonObject) value;
		if (Methods.handleRequestError(request, jsonObject)) {
			// The number is cast to int. Only 1 counts as success; any other value falls through
			// to the plain refresh at the end, with no toast.
			int result = (int) (jsonObject.getNum("result"));
			if (result == 1) {
				owner.adapter.items.remove(owner.mode);
				// Removal finds the item through ShiledFriendMode's equals, and setItems then
				// reassigns the same list.
				owner.adapter.setItems(owner.adapter.items);
				owner.adapter.notifyDataSetChanged();
				Methods.showToast(owner.mode.getName() + "取消屏蔽成功", true);
				return;
			}
		} else {
			owner.adapter.notifyDataSetChanged();
			Methods.showToast(jsonObject.getString("error_msg"), true);
			return;
		}
		owner.adapter.notifyDataSetChanged();
	}
	
}
