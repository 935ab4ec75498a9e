/*
 * Runs on the UI thread with the add-friend response. For a JsonObject that passes
 * handleRequestError, it shows friend_add_message when result is 1 and have_add_friend for any
 * other value. For a rejected object, it shows the network error toast only when isSessionError
 * holds. A null or non-object value does nothing.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatContentFragment$27$1 implements Runnable {
	private JsonValue value;
	private INetRequest request;
	private ChatContentFragment$27 outer;

	ChatContentFragment$27$1(ChatContentFragment$27 outer,JsonValue value, INetRequest request) {
		this.value = value;
		this.request = request;
	}

	@Override
	public void run() {
		if (value != null && value instanceof JsonObject) {
			JsonObject result = (JsonObject) value;
			if (Methods.handleRequestError(request,
					result)) {
				// The numeric result is cast to int, so 1.0 becomes 1 and shows
				// friend_add_message, while 0 shows have_add_friend.
				int temp = (int) result.getNum("result");
				if (temp == 1) {
					Methods.showAppToast(R.string.friend_add_message, true);
				} else {
					Methods.showAppToast(R.string.have_add_friend, true);
				}
			} else {
				if (Methods.isSessionError(result)) {
					Methods.showNetErrorToast();
				}
			}
		}
	}
}
