/*
 * A long-press listener for feed cards: it hands the message to the adapter's menu and reports the
 * press as consumed, so no click follows.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;

/** A long press on a feed card offers to forward it. */
public class ChatItemFacade_Feed$OnFeedLongClickImpl implements View.OnLongClickListener {
    private ChatListAdapter adapter;
    private ChatMessageModel model;

    public ChatItemFacade_Feed$OnFeedLongClickImpl(ChatItemFacade_Feed facade, ChatListAdapter adapter, ChatMessageModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public boolean onLongClick(View v) {
        // This is the same menu that business cards open on a long press.
        adapter.showImageMenu(model);
        return true;
    }
}
