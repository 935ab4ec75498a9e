package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

/**
 * A long press on the location image opens the recall menu for this message.
 */
class ChatItemFacade_Poi$2 implements View.OnLongClickListener {
    private ChatListAdapter adapter;
    private ChatMessageModel model;

    ChatItemFacade_Poi$2(ChatItemFacade_Poi facade, ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public boolean onLongClick(View v) {
        adapter.showRecallMenu(this.model);
        // Returning true consumes the long press, so releasing it does not also fire the
        // click that opens the location.
        return true;
    }
    
}
