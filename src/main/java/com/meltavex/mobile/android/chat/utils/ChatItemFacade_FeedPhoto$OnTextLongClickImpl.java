/*
 * Long-click listener that asks the chat adapter to show its voice menu for the captured message
 * model.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

public class ChatItemFacade_FeedPhoto$OnTextLongClickImpl implements View.OnLongClickListener{
    private ChatListAdapter adapter = null;
    private ChatMessageModel model = null;
    private ChatItemFacade_FeedPhoto$OnTextLongClickImpl(ChatItemFacade_FeedPhoto facade,
            ChatListAdapter adapter,ChatMessageModel model){
        this.adapter = adapter;
        this.model = model;
    }
    @Override
    public boolean onLongClick(View v) {
        adapter.showVoiceMenu(model);
        // Returning false reports the long click as not consumed.
        return false;
    }
    
}
