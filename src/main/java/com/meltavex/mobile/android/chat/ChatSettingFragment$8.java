/*
 * Confirm-button listener of the save-group dialog. It shows progress, sends the prebuilt message,
 * then disables the save layout and label while the request is pending. $6$2 and $7$1 re-enable
 * them on failure.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;

class ChatSettingFragment$8 implements DialogInterface.OnClickListener {
	private ChatSettingFragment fragment;
	private ResponsableNodeMessage message;
	
	ChatSettingFragment$8(ChatSettingFragment fragment, ResponsableNodeMessage message) {
		super();
		this.fragment = fragment;
		this.message = message;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.showProgressBar();
	    this.message.send();
	    this.fragment.mGroupSaveLayout.setEnabled(false);
	    this.fragment.mGroupSaveTextView.setEnabled(false);
	}
}
