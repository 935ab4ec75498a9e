/*
 * Main-thread runnable posted when the quit request's send status reaches 3 or 5. It hides
 * progress and shows the generic group-operation-failed toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$10$2$1 implements Runnable {
	private ChatSettingFragment$10$2 message;
	
	ChatSettingFragment$10$2$1(ChatSettingFragment$10$2 message) {
		super();
		this.message = message;
	}
	
	@Override
	public void run() {
		this.message.clickListener.fragment.dismissProgressBar();
		Methods.showAppToast(R.string.chat_group_operation_failed, false);
	}
}
