/*
 * Callback that lets another object decide whether Chatlist_EventLayout intercepts touch events.
 */
package com.meltavex.mobile.android.chat;

public interface Chatlist_EventLayout$closeMotionListener{
	public boolean shouldIntercept();
}
