/*
 * Holds the views of one group row. ViewMapUtil.bindViewHolder fills each field from its
 * @ViewMapping id. LBSGroupAdapter then sets the head, the name and the member count text, and
 * puts its click listener on groupItemLayout.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(value = R.layout.common_group_item)
public class ViewHolder
{

    /**
     * 点击跳转
     */
    @ViewMapping(value = R.id.common_group_item_group_item_layout)
    RelativeLayout groupItemLayout;

    /**
     * 群头像
     */
    @ViewMapping(value = R.id.common_group_head)
    ImageView      groupHead;

    /**
     * 群名称
     */

    @ViewMapping(value = R.id.common_group_item_group_name)
    TextView       groupName;

    /**
     * 群成员数
     */
    @ViewMapping(value = R.id.common_group_item_group_member_count)
    TextView       groupMemCount;
}
