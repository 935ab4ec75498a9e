/*
 * Long-press listener for a text chat item that asks the adapter to show its voice menu for the
 * bound message.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class ChatItemFacade_Text$OnTextLongClickImpl implements View.OnLongClickListener   {
    private ChatListAdapter adapter = null;
    private ChatMessageModel model;
    public ChatItemFacade_Text$OnTextLongClickImpl(ChatItemFacade_Text facade, ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public boolean onLongClick(View v) {
        adapter.showVoiceMenu(this.model);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
