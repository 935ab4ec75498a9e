/*
 * Posted after the name-show toggle changes. It redraws the open chat's adapter, looked up in
 * Variables.sessionMap by room id, and scrolls that chat to the bottom.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.utils.Variables;

class ChatSettingFragment$11 implements Runnable {
	private ChatSettingFragment fragment;
	
	ChatSettingFragment$11(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
        ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap
                .get(Long.parseLong(fragment.room.roomId));
        adapter.notifyDataSetChanged();
        adapter.scrollToBottom();
	}
}
