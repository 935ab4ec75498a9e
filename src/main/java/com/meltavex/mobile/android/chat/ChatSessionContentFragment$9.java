/*
 * Runnable that scrolls the fragment's list back to its first row when run, and leaves the list
 * alone if row 0 is already the first visible one.
 */
package com.meltavex.mobile.android.chat;

//ListView Adjust 
class ChatSessionContentFragment$9 implements Runnable {
    private ChatSessionContentFragment fragment;
    ChatSessionContentFragment$9(ChatSessionContentFragment _frg) {
        this.fragment = _frg;
    }
    @Override
    public void run() {
        if (this.fragment.listView.getFirstVisiblePosition() > 0) {
            this.fragment.listView.setSelection(0);
        }
    }
}
