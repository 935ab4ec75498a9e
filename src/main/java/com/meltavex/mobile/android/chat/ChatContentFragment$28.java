/*
 * Add-friend listener that reacts only to results and cancellation; the started, failed and
 * finished callbacks are empty.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.friends.IAddFriendActionListener;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class ChatContentFragment$28 implements IAddFriendActionListener {
	private ChatContentFragment fragment;

	ChatContentFragment$28(ChatContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAddStarted() {
	}

	@Override
	public final void onAddResult(JsonObject jObj) {
		// A result other than 1 posts the have_add_friend toast to the UI thread. A result of 1
		// shows the network error toast only when isSessionError holds, and that call runs on the
		// calling thread rather than being posted.
		if ((int) jObj.getNum("result") != 1) {
			fragment.activity.runOnUiThread(new ChatContentFragment$28$2(this));
		} else {
			if (Methods.isSessionError(jObj)) {
				Methods.showNetErrorToast();
			}
		}
	}

	@Override
	public final void onAddFailed() {
	}

	/**
	 * Cancellation posts the friend_add_message toast to the UI thread.
	 */
	@Override
	public final void onAddCancelled() {
		fragment.activity
				.runOnUiThread(new ChatContentFragment$28$1(this));
	}

	@Override
	public final void onAddFinished() {
	}
}
