/*
 * Holder for one grid cell, filled by ViewMapUtil from the annotated layout and view ids: member
 * avatar, name label and delete icon.
 */
package com.meltavex.mobile.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(R.layout.group_select_grid_item_layout)
public class ChatSettingFragment$ViewHolder
{
    @ViewMapping(R.id.item_delete)
    ImageView deleteIcon;
    @ViewMapping(R.id.item_image)
    ImageView image;
    @ViewMapping(R.id.item_user_name)
    TextView userName;
}
