package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A lighter holder with a single avatar and a title, and no status or mute icons.
 */
class ChatSessionContentFragment$SessionAdapter$ViewHolder1 {

    /**
     * the content of last message.
     */
    TextView contentText;

    /**
     * avatar of friends or group chat.
     */
    ImageView avatarView;
    
    TextView titleText;

    /**
     * time of last message.
     */
    TextView dateText;

    /**
     * number of unread messages.
     */
    TextView countText;

    /**
     * group chat and multi chat mention users.
     */
    TextView timeText;

    private ChatSessionContentFragment$SessionAdapter adapter;

    private ChatSessionContentFragment$SessionAdapter$ViewHolder1(ChatSessionContentFragment$SessionAdapter _ada) {
        this.adapter = _ada;
    }

    /**
     * The byte parameter is unused and only distinguishes this constructor from the private one.
     */
    ChatSessionContentFragment$SessionAdapter$ViewHolder1(ChatSessionContentFragment$SessionAdapter _ada, byte ignored) {
        this(_ada);
    }
}
