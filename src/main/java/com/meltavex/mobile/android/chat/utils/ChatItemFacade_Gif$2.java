/*
 * A long-click listener for a GIF that is ready to show. It asks the owner's adapter to show the
 * copy menu for the bound message, then returns false so the event is not reported as consumed.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;

class ChatItemFacade_Gif$2 implements View.OnLongClickListener {


    ChatItemFacade_Gif$2(ChatItemFacade_Gif owner, ChatMessageModel chatMessageModel){
        this.owner = owner;
        this.model = chatMessageModel;
    }

    private ChatItemFacade_Gif owner;
    private ChatMessageModel model;
    @Override
    public boolean onLongClick(View v) {
        owner.adapter.showCopyMenu(model);
        return false;
    }
}
