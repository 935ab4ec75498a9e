/*
 * The base of the feed kinds. bindView becomes abstract, so each kind binds its whole card itself
 * instead of going through bindContent, and each must supply the click listener it sets.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

/** A feed item shared into chat: each kind binds its card and opens the feed when clicked. */
public abstract class ChatItemFacade_Feed extends ChatItemFacade {
    @Override
    protected abstract void bindView(View view, ChatMessageModel model, ChatListAdapter adapter);

    public abstract View.OnClickListener getClickListener(ChatMessageModel model);
}
