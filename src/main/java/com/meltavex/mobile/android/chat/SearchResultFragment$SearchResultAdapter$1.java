/*
 * Opens a chat when a contact row in the search results is clicked. It looks up the row's
 * FriendItem by position at click time and wraps it in a Contact. It then starts either a public
 * account chat for starred items or an ordinary one-to-one chat, both hosted by the adapter's
 * fragment.
 */
package com.meltavex.mobile.android.chat;

import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;

class SearchResultFragment$SearchResultAdapter$1 implements View.OnClickListener {
    private SearchResultFragment$SearchResultAdapter adapter;
    private int position;

    SearchResultFragment$SearchResultAdapter$1(SearchResultFragment$SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is read from the adapter's current list when clicked, not when bound, so the
        // stored position must still be in range.
        FriendItem item = this.adapter.getFriendItem(this.position);
        // The Contact's userId comes from the item's getLastActiveTime value and is parsed with
        // Long.parseLong below, so it must be numeric or a NumberFormatException is thrown.
        Contact contact = Contact.getContact(String.valueOf(item.getLastActiveTime()), item.getDisplayName(), item.getHeadUrl());
        if (item.isStarred()) {
            Context context = this.adapter.fragment.context;
            // Starred items go here and return early, so the single-chat call below runs only for
            // unstarred items.
            PublicAccountChatFragment.startWithFragment(Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.adapter.fragment);
            return;
        }
        Context context2 = this.adapter.fragment.context;
        ChatContentFragment.startChatInFragment(context2, Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.adapter.fragment);
    }
}
