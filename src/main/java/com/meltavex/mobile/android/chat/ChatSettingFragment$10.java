/*
 * Positive-button listener of the exit-group dialog. It shows progress, builds the quit handler
 * $10$1 and the status-watching message $10$2 around QuitRoom.buildQuitRequest for the room, and
 * sends them. Results arrive later through those two classes.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QuitRoom;

class ChatSettingFragment$10 implements DialogInterface.OnClickListener {
	final ChatSettingFragment fragment;
	
	ChatSettingFragment$10(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.showProgressBar();
		ChatSettingFragment$10$1 listener = new ChatSettingFragment$10$1(this);
				
		ResponsableNodeMessage message = new ChatSettingFragment$10$2(this,
				QuitRoom.buildQuitRequest(fragment.room.roomId), listener);
		message.send();
	}
}
