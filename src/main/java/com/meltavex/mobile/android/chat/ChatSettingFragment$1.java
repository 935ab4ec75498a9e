/*
 * Registered by ChatSettingFragment for the setting_finish_self_action broadcast; its onReceive
 * body is empty, so that broadcast changes nothing on screen.
 */
package com.meltavex.mobile.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChatSettingFragment$1 extends BroadcastReceiver {
	private ChatSettingFragment fragment;
	
	ChatSettingFragment$1(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
