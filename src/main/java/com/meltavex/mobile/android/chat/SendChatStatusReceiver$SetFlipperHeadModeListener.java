/*
 * Callbacks for connection state changes delivered by SendChatStatusReceiver.
 */
package com.meltavex.mobile.android.chat;

public interface SendChatStatusReceiver$SetFlipperHeadModeListener {
	public void onModeChanged(int modeConnectServer);
	
	public void onConnectSuccess();
}
