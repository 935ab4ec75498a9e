/*
 * Main-thread runnable for a kick reply that came back as an error. It hides the progress
 * indicator and toasts the error message carried in the reply Iq.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$GroupMembersAdapter$2$1$2 implements Runnable {
	private ChatSettingFragment$GroupMembersAdapter$2$1 kickHandler;
	private Iq response;
	
	ChatSettingFragment$GroupMembersAdapter$2$1$2(ChatSettingFragment$GroupMembersAdapter$2$1 kickHandler, Iq response) {
		super();
		this.kickHandler = kickHandler;
		this.response = response;
	}
	
	@Override
	public void run() {
		this.kickHandler.clickListener.adapter.fragment.dismissProgressBar();
		Methods.showToast(this.response.getErrorMsg(), false);
	}
}
