/*
 * Opens a group chat for a row bound from the item's chatRoom, which the adapter uses for pinned,
 * unblocked items; a null chatRoom makes the click do nothing.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class SearchResultFragment$SearchResultAdapter$3 implements View.OnClickListener {
    private SearchResultFragment$SearchResultAdapter adapter;
    private FriendItem item;

    SearchResultFragment$SearchResultAdapter$3(SearchResultFragment$SearchResultAdapter adapter, FriendItem friendItem) {
        this.adapter = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View v) {
        if (this.item.chatRoom != null) {
            // roomId must parse as a long, and the room name is passed along with it; the source
            // is GROUP, as for the other group rows.
            ChatContentFragment.startChatInFragment(this.adapter.fragment.context, Long.parseLong(this.item.chatRoom.roomId), this.item.chatRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.adapter.fragment);
        }
    }
}
