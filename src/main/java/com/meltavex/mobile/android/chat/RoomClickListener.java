/*
 * Opens the group chat for a chat-room row when tapped; if the item has no chat room, the tap does
 * nothing.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class RoomClickListener implements View.OnClickListener {
    
    private SearchResultView$SearchResultAdapter adapter;
    private FriendItem item;

    RoomClickListener(SearchResultView$SearchResultAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.chatRoom != null) {
            // The room id must parse as a long, or Long.parseLong throws NumberFormatException.
            ChatContentFragment.startChatInFragment(adapter.searchResultView.context, 
                    Long.parseLong(item.chatRoom.roomId), item.chatRoom.roomName, 
                    MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, adapter.searchResultView.fragment);
        }
    }
}
