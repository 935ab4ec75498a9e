/*
 * Click listener that opens the group chat for the captured item's chatRoom inside the owner
 * adapter's parent fragment.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ContactAdapter$22 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$22(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // A missing chatRoom makes the click do nothing. When it is present, its roomId must parse
        // as a long, and its roomName is passed along.
        if (this.item.chatRoom != null) {
            ChatContentFragment.startChatInFragment(this.owner.context, Long.parseLong(this.item.chatRoom.roomId), this.item.chatRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.owner.parentFragment);
        }
    }
}
