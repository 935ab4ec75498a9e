/*
 * Runnable that shows the friend_add_message app toast; ChatContentFragment$28 posts it to the UI
 * thread when adding is cancelled.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$28$1 implements Runnable {
	private ChatContentFragment$28 outer;

	ChatContentFragment$28$1(ChatContentFragment$28 outer) {}

	public void run() {
		Methods.showAppToast(R.string.friend_add_message, true);
	}
}
