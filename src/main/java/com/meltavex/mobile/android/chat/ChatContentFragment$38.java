/*
 * Runnable that puts a loaded batch of older messages at the top of the chat adapter and then
 * marks the list's refresh as complete.
 */
package com.meltavex.mobile.android.chat;

import java.util.List;

class ChatContentFragment$38 implements Runnable {
	   private ChatContentFragment fragment;
	   private List messages;

	    ChatContentFragment$38(ChatContentFragment fragment,
	    		List    messages) {
	         this.fragment = fragment;
			 this.messages = messages;
	    }


		public void run() {
	        // Selecting position messages.size() keeps the previous first row in place. For
	        // example, after prepending 20 messages, row 20 is the row that used to be row 0.
	        if (!this.messages.isEmpty()) {
	        	//向列表中添加数据
	        	this.fragment.chatAdapter.prependMessages(this.messages);
	        	//选中新加数据之后的位置
	        	this.fragment.chatListView.setSelection(this.messages
	                .size());
	        }
	        // Called even for an empty batch, so the refresh state ends either way.
	        this.fragment.chatListView.refreshComplete();
	    }
	}
