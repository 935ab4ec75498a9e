/*
 * Thread that injects a key press and release through Instrumentation.sendKeyDownUpSync, which
 * blocks until the event is handled and so runs off the main thread. Failures are only printed.
 */
package com.meltavex.mobile.android.chat;

import android.app.Instrumentation;

class ChatSettingFragment$12 extends Thread {
    private ChatSettingFragment fragment;

	private int keyCode;
	
    ChatSettingFragment$12(ChatSettingFragment fragment, int keyCode) {
		super();
		this.fragment = fragment;
		this.keyCode = keyCode;
	}
	
	@Override
	public void run() {
	    try {
            new Instrumentation().sendKeyDownUpSync(this.keyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
