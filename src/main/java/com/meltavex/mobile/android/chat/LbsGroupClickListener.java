/*
 * Opens a group chat for a location-based group row when tapped, using the group room attached to
 * the item.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class LbsGroupClickListener implements View.OnClickListener {
    
    private SearchResultView$SearchResultAdapter adapter;
    private FriendItem item;

    LbsGroupClickListener(SearchResultView$SearchResultAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Log.d("SearchResultFragment", "SearchResultFragment - 点击进入LBS群组聊天- From Search Result Fragment.");
        // With no group room there is nothing to open, so the tap only logs an error; groupId must
        // parse as a long or Long.parseLong throws.
        if (item.groupRoom != null) {
            ChatContentFragment.startChatInFragment(adapter.searchResultView.context, 
                    Long.parseLong(item.groupRoom.groupId), item.groupRoom.roomName,
                    MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, adapter.searchResultView.fragment);
        } else {
            Log.e("SearchResultFragment", "SearchResultFragment - 点击进入LBS群组聊天 - item.lbsgroup == null");
        }
    }
}
