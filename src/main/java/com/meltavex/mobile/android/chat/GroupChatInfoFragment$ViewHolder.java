package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.utils.ViewMapping;

/**
 * 用于展示群成员头像Item的ViewHolder
 */
@ViewMapping(id = 2130903118)
public class GroupChatInfoFragment$ViewHolder
{
    /**
     * Avatar image; tapping it opens the member's profile.
     */
    @ViewMapping(id=2131427673)
    ImageView image;
    @ViewMapping(id=2131427675)
    TextView userName;
}
