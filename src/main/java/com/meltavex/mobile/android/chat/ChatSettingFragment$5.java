/*
 * Header left-button listener. It leaves the settings screen by simulating a Back key press on a
 * background thread.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class ChatSettingFragment$5 implements View.OnClickListener {
    
	private ChatSettingFragment fragment;
    
    ChatSettingFragment$5(ChatSettingFragment fragment) {
		super();
		this.fragment = fragment;
	}
    
    @Override
    public void onClick(View view) {
        this.fragment.simulateBackKey();
    }
}
