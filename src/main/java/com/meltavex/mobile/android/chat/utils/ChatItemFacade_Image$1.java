/*
 * A click listener for an image row. It opens ChatImageViewActivity through its static show
 * method, using the adapter's activity and the bound message model.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatImageViewActivity;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

class ChatItemFacade_Image$1 implements View.OnClickListener {
    private ChatListAdapter adapter;
    private ChatItemFacade_Image owner;

    private ChatMessageModel model;
    /**
     * Keeps the adapter and model. The activity is read from the adapter only when the click
     * happens.
     */
    ChatItemFacade_Image$1(ChatItemFacade_Image owner, ChatListAdapter adapter, ChatMessageModel model){
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ChatImageViewActivity.show(this.adapter.activity, this.model);
    }
}
