/*
 * Runs on the main thread once the room quit is accepted. It hides progress, broadcasts
 * notify_commongroup_change with the room id, and then simulates Back to leave the settings
 * screen.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;

class ChatSettingFragment$10$1$1 implements Runnable {
	private ChatSettingFragment$10$1 quitHandler;
	
	ChatSettingFragment$10$1$1(ChatSettingFragment$10$1 quitHandler) {
		super();
		this.quitHandler = quitHandler;
	}
	
	@Override
	public void run() {
		this.quitHandler.clickListener.fragment.dismissProgressBar();
		Intent intent = new Intent("notify_commongroup_change");
		intent.putExtra("roomId", this.quitHandler.clickListener.fragment.room.roomId);
		this.quitHandler.clickListener.fragment.activity.sendBroadcast(intent);
		this.quitHandler.clickListener.fragment.simulateBackKey();
	}
}
