/*
 * Main-thread runnable for a save request whose send status reached 3 or 5. It hides progress,
 * re-enables the save controls and shows the generic operation-failed toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$7$1 implements Runnable {
	private ChatSettingFragment$7 message;
	
	ChatSettingFragment$7$1(ChatSettingFragment$7 message) {
		super();
		this.message = message;
	}
	
	@Override
	public void run() {
		this.message.fragment.dismissProgressBar();
		this.message.fragment.mGroupSaveLayout.setEnabled(true);
		this.message.fragment.mGroupSaveTextView.setEnabled(true);
		Methods.showAppToast(R.string.chat_group_operation_failed, true);
	}
}
