/*
 * Caches the subviews of one contact_item_layout row. getView fills it once at inflation and
 * stores it as the row's tag, and bindView reads it back to rebind recycled rows.
 */
package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RecentSessionContentFragment$RecentSessionAdapter$ViewHolder {

    LinearLayout itemLayout;
    ImageView headImage;
    GroupChatPortraitView groupPortrait;

    TextView nameText;
    TextView lastMsgText;
    
    private RecentSessionContentFragment$RecentSessionAdapter adapter;
    
    RecentSessionContentFragment$RecentSessionAdapter$ViewHolder(RecentSessionContentFragment$RecentSessionAdapter adapter) {
    }
}
