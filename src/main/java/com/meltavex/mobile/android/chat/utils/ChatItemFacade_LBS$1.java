/*
 * Click listener for a location-profile chat item that passes the stored profile id from the
 * message history to its facade, which then requests the profile.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

class ChatItemFacade_LBS$1 implements View.OnClickListener {
    private ChatItemFacade_LBS facade;
    private MessageHistory history;

    ChatItemFacade_LBS$1(ChatItemFacade_LBS facade, MessageHistory history) {
        this.facade = facade;
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // A click does nothing when the history or its id is missing.
        if(history != null && history.data0 != null){
            facade.requestLbsProfile(history.data0);
        }
    }

}
