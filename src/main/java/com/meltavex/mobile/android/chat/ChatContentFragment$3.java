/*
 * Scrolls the fragment's chat list smoothly back to row 0, and starts no scroll when row 0 is
 * already the first visible row.
 */
package com.meltavex.mobile.android.chat;

class ChatContentFragment$3 implements Runnable {
	private ChatContentFragment fragment;

    ChatContentFragment$3(ChatContentFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
        if (this.fragment.chatListView.getFirstVisiblePosition() > 0)
            this.fragment.chatListView.smoothScrollToPosition(0);
    }
}
