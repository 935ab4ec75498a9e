/*
 * Holds the nine views of one member row plus the list index the row was last bound to. The
 * adapter's ViewMapUtil.bindViewHolder pairs a holder with a row view using these ViewMapping ids,
 * and bindHolder then fills it.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.R;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.utils.ViewMapping;

@ViewMapping(value = R.layout.v6_0_freshman_member_item)
public class FreshmanGroupMembersFragment$FreshmanMembersItemHolder
{
    @ViewMapping(value = R.id.v6_0_freshman_member_item_checkbox)
    public CheckBox checkbox;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_delete_btn)
    public Button deleteBtn;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_distance)
    public TextView distance;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_gender)
    public ImageView gender;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_head_img)
    public ImageView headImage;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_name)
    public TextView name;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_next_image)
    public ImageView nextImage;
    @ViewMapping(value = R.id.v6_0_freshman_member_item_school)
    public TextView school;
    /**
     * The adapter's click handlers parse this text back into a long for selectedIds, so it must
     * hold only the member id in decimal form.
     */
    @ViewMapping(value = R.id.v6_0_freshman_member_userid)
    public TextView userId;
    /**
     * Written by bindHolder on every bind; it is also the key of this row's entry in
     * checkedStates.
     */
    public int position;
}
