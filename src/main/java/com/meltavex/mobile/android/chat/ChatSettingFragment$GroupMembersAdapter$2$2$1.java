/*
 * Main-thread runnable for a kick request whose send status reached 3 or 5. It hides progress and
 * shows the generic group-operation-failed toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$GroupMembersAdapter$2$2$1 implements Runnable {
	private ChatSettingFragment$GroupMembersAdapter$2$2 message;
	
	ChatSettingFragment$GroupMembersAdapter$2$2$1(ChatSettingFragment$GroupMembersAdapter$2$2 message) {
		super();
		this.message = message;
	}
	
	@Override
	public void run() {
		this.message.clickListener.adapter.fragment.dismissProgressBar();
		Methods.showAppToast(R.string.chat_group_operation_failed, false);
	}
}
