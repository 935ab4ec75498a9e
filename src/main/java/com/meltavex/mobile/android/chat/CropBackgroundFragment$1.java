/*
 * Done-button handler for the crop screen. It stores the result of
 * backgroundView.saveCroppedBitmap in Variables.currentTab and reopens the chat for the current
 * session. It then broadcasts update_background and setting_finish_self_action and finishes the
 * host activity.
 */
package com.meltavex.mobile.android.chat;

import android.content.Intent;
import android.view.View;

import com.meltavex.mobile.android.utils.Variables;

class CropBackgroundFragment$1 implements View.OnClickListener {
	private CropBackgroundFragment fragment;

	CropBackgroundFragment$1(CropBackgroundFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View v) {
    	Variables.currentTab = fragment.backgroundView.saveCroppedBitmap();
    	// Needs Variables.chatState to be set; its sessionId, sessionName and source choose the
    	// chat to reopen.
    	ChatContentFragment.startChatInFragment(fragment.activity,Variables.chatState.sessionId,Variables.chatState.sessionName,Variables.chatState.source,ChatAction.NORMAL_MESSAGE, fragment);
    	fragment.activity.sendBroadcast(new Intent("update_background"));
    	fragment.activity.sendBroadcast(new Intent("setting_finish_self_action"));
    	fragment.activity.finish();
	}
}
