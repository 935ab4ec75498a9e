/*
 * Runnable posted one second after history is cleared. It only hides the progress indicator that
 * $9 showed.
 */
package com.meltavex.mobile.android.chat;

class ChatSettingFragment$9$1 implements Runnable {
	private ChatSettingFragment$9 clickListener;
	
	ChatSettingFragment$9$1(ChatSettingFragment$9 clickListener) {
		super();
		this.clickListener = clickListener;
	}
	
	@Override
	public void run() {
		this.clickListener.fragment.dismissProgressBar();
	}
}
