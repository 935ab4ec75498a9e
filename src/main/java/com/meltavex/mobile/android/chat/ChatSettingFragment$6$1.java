/*
 * Main-thread runnable for a successful group save. It hides progress, greys the save label and
 * changes it to the saved text, then toasts that same string. The save controls stay disabled, as
 * $8 left them.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$6$1 implements Runnable {
	private ChatSettingFragment$6 handler;
	
	ChatSettingFragment$6$1(ChatSettingFragment$6 handler) {
		super();
		this.handler = handler;
	}
	
	@Override
	public void run() {
		this.handler.fragment.dismissProgressBar();
		this.handler.fragment.mGroupSaveTextView.setTextColor(RenrenApplication.getInstance().getResources().getColor(R.color.gray149));
		this.handler.fragment.mGroupSaveTextView.setText(RenrenApplication.getInstance().getResources().getString(R.string.chat_setting_group_saved));
		Methods.showAppToast(R.string.chat_setting_group_saved, true);
	}
}
