/*
 * Main-thread runnable that the quit-room handler posts on error. It hides the progress indicator
 * and toasts the error text carried by the reply Iq.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$10$1$2 implements Runnable {
	private ChatSettingFragment$10$1 quitHandler;
	private Iq response;
	
	ChatSettingFragment$10$1$2(ChatSettingFragment$10$1 quitHandler, Iq response) {
		super();
		this.quitHandler = quitHandler;
		this.response = response;
	}
	
	@Override
	public void run() {
		this.quitHandler.clickListener.fragment.dismissProgressBar();
		Methods.showToast(this.response.getErrorMsg(), false);
	}
}
