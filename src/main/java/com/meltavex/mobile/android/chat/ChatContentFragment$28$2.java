/*
 * Runnable that resolves have_add_friend through the application's resources and shows it as a
 * plain toast with Methods.showToast; ChatContentFragment$28 posts it when the result is not 1.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$28$2 implements Runnable {
	private ChatContentFragment$28 outer;

	ChatContentFragment$28$2(ChatContentFragment$28 outer) {}

	public void run() {
		Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.have_add_friend), true);
	}
}
