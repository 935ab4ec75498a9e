/*
 * Click listener that broadcasts the captured item's business card and then closes the hosting
 * screen.
 */
package com.meltavex.mobile.android.friends;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatContentFragment;

class ContactAdapter$13 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$13(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // The card fields come from the item, and both trailing arguments are fixed at 0.
        ChatContentFragment.broadcastBusinessCard(this.item.getLastActiveTime(), this.item.getName(), this.item.getHeadUrl(), this.item.getPhoneNumber(), 0, 0);
        Context context = this.owner.context;
        // Only an Activity context can be finished; with any other context the broadcast still
        // goes out and the screen stays open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
