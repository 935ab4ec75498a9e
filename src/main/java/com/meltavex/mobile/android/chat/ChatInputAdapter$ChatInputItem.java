/*
 * One cell of the chat input menu: either an icon, label and click listener marked TYPE_ITEM, or a
 * blank cell marked TYPE_EMPTY by the no-argument constructor.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

public class ChatInputAdapter$ChatInputItem {
	public int iconRes;
	public String label;
	public View.OnClickListener listener;
	public int type;

	public ChatInputAdapter$ChatInputItem() {
		type = ChatInputAdapter.TYPE_EMPTY;
	}

	public ChatInputAdapter$ChatInputItem(int iconRes, String label,
			View.OnClickListener listener) {
		this.iconRes = iconRes;
		this.label = label;
		this.listener = listener;
		type = ChatInputAdapter.TYPE_ITEM;
	}
}
