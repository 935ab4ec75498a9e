/*
 * Click listener that opens the captured item's group chat inside the owner adapter's parent
 * fragment.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ContactAdapter$27 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$27(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // chatRoom is read with no null check, so this listener must only be set on items that
        // have one. Its roomId must parse as a long.
        ChatContentFragment.startChatInFragment(this.owner.context, Long.parseLong(this.item.chatRoom.roomId), this.item.chatRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE, this.owner.parentFragment);
    }
}
