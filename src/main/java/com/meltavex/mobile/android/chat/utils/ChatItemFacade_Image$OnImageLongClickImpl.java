/*
 * A long-click listener for an image row. It asks the adapter to show the recall menu for the
 * bound message.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class ChatItemFacade_Image$OnImageLongClickImpl implements View.OnLongClickListener {

    private ChatListAdapter adapter = null;
    private ChatMessageModel model;
    private ChatItemFacade_Image owner;

    public ChatItemFacade_Image$OnImageLongClickImpl(ChatItemFacade_Image owner, ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        // Image rows show the recall menu, whereas a ready GIF row's long click shows the copy
        // menu.
        adapter.showRecallMenu(model);
        // Returns true, so the event is reported as consumed.
        return true;
    }
}
