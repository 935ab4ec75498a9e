/*
 * Fills a business-card row from the message history's data fields after the common row is bound,
 * then sets the card's click and long-press actions.
 */
package com.meltavex.mobile.android.chat.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.chat.ChatListAdapter;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.BaseActivity;

/**
 * Binds a business card (data0 name, data1 description, data2 user id, data3 head url); a click
 * opens the card's profile, a long press offers to forward it.
 */
public class ChatItemFacade_BusinessCard extends ChatItemFacade {
    @Override
    protected final void bindContent(View parentView, final ChatMessageModel model, final ChatListAdapter adapter) {
        final MessageHistory h = model.getHistory();
        ((TextView) parentView.findViewById(R.id.chat_msg_business_card_name)).setText(h.data0);
        ((TextView) parentView.findViewById(R.id.chat_msg_business_card_desc)).setText(h.data1);
        // The head image is loaded from data3 through the adapter's loader.
        adapter.loadImageInto((ImageView) parentView.findViewById(R.id.chat_msg_business_card_head), h.data3);
        View v = parentView.findViewById(R.id.chat_msg_business_card_container);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The profile opens only from a BaseActivity and for an all-digit user id;
                // otherwise the click does nothing, so a malformed id never reaches
                // Long.parseLong.
                if (adapter.activity instanceof BaseActivity && h.data2 != null && h.data2.matches("\\d+")) {
                    ProfileContentFragment.show((BaseActivity) adapter.activity, Long.parseLong(h.data2), h.data0);
                }
            }
        });
        v.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // Returning true consumes the press, so the click listener does not fire as well.
                adapter.showImageMenu(model);
                return true;
            }
        });
    }
}
