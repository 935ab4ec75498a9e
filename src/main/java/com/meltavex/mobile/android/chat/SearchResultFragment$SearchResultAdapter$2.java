/*
 * Opens a group chat when a row is clicked; the adapter attaches this listener to rows whose item
 * reports isBlocked. It takes the chat id and title from the item's groupRoom, and if groupRoom is
 * null it only logs an error.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class SearchResultFragment$SearchResultAdapter$2 implements View.OnClickListener {
    private SearchResultFragment$SearchResultAdapter adapter;
    private FriendItem item;

    SearchResultFragment$SearchResultAdapter$2(SearchResultFragment$SearchResultAdapter adapter, FriendItem friendItem) {
        this.adapter = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View v) {
        Log.d("SearchResultFragment", "SearchResultFragment - 点击进入LBS群组聊天- From Search Result Fragment.");
        if (this.item.groupRoom != null) {
            // groupId must parse as a long, or Long.parseLong throws NumberFormatException before
            // any chat starts.
            ChatContentFragment.startChatInFragment(this.adapter.fragment.context, Long.parseLong(this.item.groupRoom.groupId), this.item.groupRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.adapter.fragment);
            return;
        }
        Log.e("SearchResultFragment", "SearchResultFragment - 点击进入LBS群组聊天 - item.lbsgroup == null");
    }
}
