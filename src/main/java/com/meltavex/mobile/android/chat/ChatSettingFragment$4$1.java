/*
 * Main-thread runnable posted by the room-info handler on error. It only toasts the error text
 * from the reply Iq and touches no fragment state.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.utils.Methods;

class ChatSettingFragment$4$1 implements Runnable {
	private ChatSettingFragment$4 query;
	private Iq response;
	
	ChatSettingFragment$4$1(ChatSettingFragment$4 query, Iq response) {
		super();
		this.response = response;
	}
	
	@Override
	public void run() {
		Methods.showToast(this.response.getErrorMsg(), false);
	}
}
