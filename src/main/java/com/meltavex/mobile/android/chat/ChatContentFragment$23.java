/*
 * Dialog button listener that, on any button, sends the fragment's stored forwardMessage through
 * sendForwardMessage without dismissing the dialog itself.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

class ChatContentFragment$23 implements DialogInterface.OnClickListener {
	private ChatContentFragment fragment;

	ChatContentFragment$23(ChatContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.sendForwardMessage(fragment.forwardMessage);
	}
}
