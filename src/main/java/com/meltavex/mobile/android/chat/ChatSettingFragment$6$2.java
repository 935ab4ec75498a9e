/*
 * Main-thread runnable for a failed group save. It hides progress, re-enables the save layout and
 * label that $8 disabled so the user can retry, and shows the reply's error message as a short
 * Toast.
 */
package com.meltavex.mobile.android.chat;

import android.widget.Toast;

import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

class ChatSettingFragment$6$2 implements Runnable {
	private ChatSettingFragment$6 handler;
	private Iq response;
	
	ChatSettingFragment$6$2(ChatSettingFragment$6 handler, Iq response) {
		super();
		this.handler = handler;
		this.response = response;
	}
	
	@Override
	public void run() {
        this.handler.fragment.dismissProgressBar();
		this.handler.fragment.mGroupSaveLayout.setEnabled(true);
		this.handler.fragment.mGroupSaveTextView.setEnabled(true);
		Toast.makeText(this.handler.fragment.activity, this.response.getErrorMsg(), Toast.LENGTH_SHORT).show();
	}
}
