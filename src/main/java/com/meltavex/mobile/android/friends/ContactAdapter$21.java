/*
 * Click listener that opens a public account chat for the captured item, hosted by the owner
 * adapter's parent fragment.
 */
package com.meltavex.mobile.android.friends;

import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.PublicAccountChatFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

class ContactAdapter$21 implements View.OnClickListener {
    private ContactAdapter owner;
    /**
     * Captured per row, so every click acts on this same item.
     */
    private FriendItem item;

    ContactAdapter$21(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Log.e("jdoe", "public account clicked...");
        Context context = this.owner.context;
        // The account is identified by the item's getLastActiveTime() value and name, both read
        // when the click happens.
        PublicAccountChatFragment.startWithFragment(this.item.getLastActiveTime(), this.item.getName(), MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE, this.owner.parentFragment);
    }
}
