/*
 * Click listener for a location chat item. It parses the stored coordinates from the history and
 * opens the location screen.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatPoiActivity;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

class ChatItemFacade_Poi$1 implements View.OnClickListener {
    private MessageHistory history;
    private ChatListAdapter adapter;

    ChatItemFacade_Poi$1(ChatItemFacade_Poi facade, MessageHistory history, ChatListAdapter adapter) {
        this.history = history;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Both fields must hold numeric text, otherwise parseDouble throws. Longitude is passed to
        // launch before latitude.
        double latitude = Double.parseDouble(history.data0);
        double longitude = Double.parseDouble(history.data1);
        ChatPoiActivity.launch(adapter.activity, longitude ,latitude,false);
    }

}
