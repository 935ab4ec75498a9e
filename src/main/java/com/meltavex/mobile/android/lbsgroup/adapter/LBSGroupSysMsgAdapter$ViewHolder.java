/*
 * Holds the views of one system-message list row: each field's annotation names a view id in the
 * row layout named on the class, and the adapter gets a filled holder from
 * ViewMapUtil.bindViewHolder before setContentView sets text, images, buttons and clicks through
 * these fields.
 */
package com.meltavex.mobile.android.lbsgroup.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(value = R.layout.v6_0_3_lbsgroup_sys_msg_list_item)
public class LBSGroupSysMsgAdapter$ViewHolder {
	@ViewMapping(value = R.id.lbs_group_item_layout)
	RelativeLayout itemLayout;
	
	@ViewMapping(value = R.id.lbs_group_msg_head)
	ImageView headImg;
	
	@ViewMapping(value = R.id.lbs_group_msg_title)
	TextView title;
	
	@ViewMapping(value = R.id.lbs_group_msg_time)
	TextView time;
	
	@ViewMapping(value = R.id.lbs_group_msg_btn_left)
	Button btnLeft;
	
	@ViewMapping(value = R.id.lbs_group_msg_btn_right)
	Button btnRight;
	
	@ViewMapping(value = R.id.lbs_group_msg_paopao_text)
	TextView msgContentTV;
}
