/*
 * Holder whose two annotated fields are filled from the grid item layout by the view-mapping
 * helper: the avatar image view and the member name text.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.utils.ViewMapping;

/**
 * 用于展示群成员头像Item的ViewHolder
 */
@ViewMapping(id = R.layout.group_select_grid_item_layout)
public class GroupChatInfoFragment$ViewHolder
{
    @ViewMapping(id=R.id.group_selected_item_image_view)
    ImageView image;
    @ViewMapping(id=R.id.group_selected_item_name)
    TextView userName;
}
