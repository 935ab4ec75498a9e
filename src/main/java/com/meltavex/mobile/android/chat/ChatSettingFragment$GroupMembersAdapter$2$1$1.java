/*
 * Main-thread runnable for a completed kick reply. It only hides the progress indicator and leaves
 * the member grid as it was.
 */
package com.meltavex.mobile.android.chat;

class ChatSettingFragment$GroupMembersAdapter$2$1$1 implements Runnable {
	private ChatSettingFragment$GroupMembersAdapter$2$1 kickHandler;
	
	ChatSettingFragment$GroupMembersAdapter$2$1$1(ChatSettingFragment$GroupMembersAdapter$2$1 kickHandler) {
		super();
		this.kickHandler = kickHandler;
	}
	
	@Override
	public void run() {
		this.kickHandler.clickListener.adapter.fragment.dismissProgressBar();
	}
}
