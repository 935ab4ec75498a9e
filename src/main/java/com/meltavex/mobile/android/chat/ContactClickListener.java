/*
 * Opens a one-to-one chat for the friend at a given list position when its row is tapped.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;

/**
 * Description:点击 ListView Item 进入聊天 普通好友
 * 
 */
class ContactClickListener implements View.OnClickListener {
    private SearchResultView$SearchResultAdapter adapter;
    private int position;

    ContactClickListener(SearchResultView$SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FriendItem item = adapter.getFriendItem(position);
        // The contact's user id is built from the item's last-active-time value and must parse as
        // a long below, or Long.parseLong throws NumberFormatException.
        Contact contact = Contact.getContact(String.valueOf(item.getLastActiveTime()), item.getName(), item.getHeadUrl());
        // Starred items open the public-account chat screen and all others the ordinary chat
        // screen; both use the SINGLE source, the NORMAL_MESSAGE action and the owning view's
        // fragment.
        if (item.isStarred()) {
            Context context = adapter.searchResultView.context;
            PublicAccountChatFragment.startWithFragment(Long.parseLong(contact.userId),
                    contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE,
                    adapter.searchResultView.fragment);
        } else {
            ChatContentFragment.startChatInFragment(adapter.searchResultView.context, 
                    Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, 
                    ChatAction.NORMAL_MESSAGE, adapter.searchResultView.fragment);
        }
    }
}
