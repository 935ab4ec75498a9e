/*
 * View holder for one group row, mapped onto the row layout by ViewMapping annotations; the
 * adapter's getView passes this class to ViewMapUtil.bindViewHolder and fills its fields in
 * bindHolder.
 */
package com.meltavex.mobile.android.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapping;

 @ViewMapping(value = R.layout.v5_8_1_all_group_item)
public class AllGroupFragment$ViewHolder {
    @ViewMapping(value = R.id.item_layout)
    LinearLayout groupItemLayout;

    @ViewMapping(value = R.id.group_head)
    GroupChatPortraitView groupHead;
    @ViewMapping(value = R.id.group_name)
    TextView groupName;
    @ViewMapping(value = R.id.group_count)
    TextView groupCount;
}
