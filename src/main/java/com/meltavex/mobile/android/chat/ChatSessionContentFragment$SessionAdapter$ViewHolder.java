package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a row's views so they are looked up once per recycled row rather than on every bind.
 */
class ChatSessionContentFragment$SessionAdapter$ViewHolder {

    /**
     * group the subitems of this item.
     */
    LinearLayout rootLayout;

    /**
     * the content of last message.
     */
    TextView contentText;
    // 群头像
    GroupChatPortraitView iconView;
    /**
     * singlechat icon
     */
    ImageView singleIconView;

    TextView nameText;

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

    /**
     * statusIcon
     */
    ImageView statusIcon;

    /**
     * mute icon
     */
    ImageView muteIcon;
    /**
     * Kept but never read within this holder.
     */
    private ChatSessionContentFragment$SessionAdapter adapter;

    private ChatSessionContentFragment$SessionAdapter$ViewHolder(ChatSessionContentFragment$SessionAdapter _ada) {
        this.adapter = _ada;
    }

    /**
     * The byte parameter is unused and only distinguishes this constructor from the private one.
     */
    ChatSessionContentFragment$SessionAdapter$ViewHolder(ChatSessionContentFragment$SessionAdapter _ada, byte ignored) {
        this(_ada);
    }
}
