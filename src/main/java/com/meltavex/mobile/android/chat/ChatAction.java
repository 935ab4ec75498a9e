/*
 * Kinds of chat actions, from plain messages to group chats.
 */
package com.meltavex.mobile.android.chat;

public enum ChatAction {
	NORMAL_MESSAGE, FORWARD_MESSAGE, FEED_TO_TALK, GROUP_CARD, GROUP_CHAT;
}
