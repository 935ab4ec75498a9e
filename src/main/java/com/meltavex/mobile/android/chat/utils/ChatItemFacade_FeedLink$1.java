/*
 * Click handler for a shared-link chat row that opens ShareLinkCommentFragment in
 * VarComponent.getLastActivity() for the model captured at construction.
 */
package com.meltavex.mobile.android.chat.utils;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;

class ChatItemFacade_FeedLink$1 implements View.OnClickListener {
    private ChatMessageModel model;

    ChatItemFacade_FeedLink$1(ChatItemFacade_FeedLink facade, ChatMessageModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Bundle params = new Bundle();
        params.putLong("uid", model.expireTime);
        params.putLong("sourceId", model.duration);
        params.putString("title", model.extra2);
        params.putString("user_name", model.extra12);
        params.putInt("type", 0);
        
        // Passes model.extra12, model.expireTime, model.duration and model.extra2 in that order,
        // with empty strings for the three text arguments after them and 0 as the last argument.
        ShareLinkCommentFragment.show(VarComponent.getLastActivity(),
                model.extra12, model.expireTime,
                model.duration, model.extra2, "", 
                "", "",0);
    }
}
