/*
 * Dialog button listener whose only action is to dismiss its dialog, whichever button was pressed.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

class ChatContentFragment$22 implements DialogInterface.OnClickListener {
	private ChatContentFragment fragment;

	ChatContentFragment$22(ChatContentFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
