/*
 * Click listener that starts a one-to-one chat with the item at its captured position in the owner
 * adapter.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;

class ContactAdapter$19 implements View.OnClickListener {
    private ContactAdapter owner;
    private int position;

    ContactAdapter$19(ContactAdapter adapter, int i) {
        this.owner = adapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The item is looked up when the click happens, so it is whatever the adapter holds at
        // that position by then.
        FriendItem item = (FriendItem) this.owner.getItem(this.position);
        Contact contact = Contact.getContact(String.valueOf(item.getLastActiveTime()), item.getName(), item.getHeadUrl());
        // The Contact built from the item's id string, name and head URL supplies the chat's
        // numeric id, parsed from userId, and its user name.
        ChatContentFragment.startChat(this.owner.context, Long.parseLong(contact.userId), contact.userName, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }
}
