/*
 * Confirm-button listener of the clear-history dialog. It deletes the stored messages of the
 * contact or room and hides progress after a fixed one-second delay. It also clears the open chat
 * adapter for that id when one is registered in Variables.sessionMap.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;
import android.os.Handler;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.SingleDao;
import com.meltavex.mobile.android.utils.Variables;

class ChatSettingFragment$9 implements DialogInterface.OnClickListener {
	final ChatSettingFragment fragment;

	ChatSettingFragment$9(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.showProgressBar();
		// targetId stays 0 when msgSource is neither SINGLE nor GROUP; then nothing is deleted and
		// the sessionMap lookup uses key 0.
		long targetId = 0;
		if (this.fragment.msgSource == MessageSource.SINGLE){
		    targetId = Long.parseLong(this.fragment.contact.userId);
		    SingleDao.deleteSomeoneMessage(this.fragment.contact.userId);
		}else if (this.fragment.msgSource == MessageSource.GROUP) {
		    targetId = Long.parseLong(this.fragment.room.roomId);
		    GroupDao.deleteRoomMessage(this.fragment.room);
		}
		// new Handler() binds to the calling thread's looper, which here is the thread delivering
		// the dialog click.
		new Handler().postDelayed(new ChatSettingFragment$9$1(this), 1000);
		if (Variables.sessionMap.containsKey(targetId)){
			ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap.get(targetId);
			adapter.clearMessages();
		}
	}
}
