package com.meltavex.mobile.android.lbsgroup;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.mobile.utils.ViewMapping;

/**
 * Row views for one member; the annotations bind each field to its view id.
 */
@ViewMapping(value = 2130903492)
public class FreshmanGroupMembersFragment$FreshmanMembersItemHolder
{
    @ViewMapping(value = 2131429588)
    public CheckBox checkbox;
    @ViewMapping(value = 2131429586)
    public Button deleteBtn;
    @ViewMapping(value = 2131429585)
    public TextView distance;
    @ViewMapping(value = 2131429583)
    public ImageView gender;
    @ViewMapping(value = 2131429581)
    public ImageView headImage;
    @ViewMapping(value = 2131429582)
    public TextView name;
    @ViewMapping(value = 2131429587)
    public ImageView nextImage;
    @ViewMapping(value = 2131429584)
    public TextView school;
    @ViewMapping(value = 2131429589)
    public TextView userId;
    /**
     * List position this row was last bound to; it is the key into checkedStates.
     */
    public int position;
}
