/*
 * Click handler for an LBS group row in the all-friends list. It opens that group's profile in the
 * right-hand tab, using the id string from the item's groupRoom. When groupRoom or its group id is
 * null, it only logs and nothing opens.
 */
package com.meltavex.mobile.android.friends;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.profile.LbsGroupProfileRightTabFragment;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.ui.base.BaseActivity;

class ContactAdapter$9 implements View.OnClickListener {
    private ContactAdapter adapter;
    private FriendItem item;

    ContactAdapter$9(ContactAdapter adapter, FriendItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
    	Log.d("ContactAdapter","ContactAdapter - 全部好友界面点击LBS群组item，进入LBS群主页");
        if (this.item.groupRoom != null){
        	Log.d("ContactAdapter","ContactAdapter - 全部好友界面点击LBS群组item，进入LBS群主页,item.lbsgroup != null");
        	if (item.groupRoom.groupId != null){
        		Bundle bundle = new Bundle();
    			// The id is trimmed first, so surrounding spaces are accepted, but Long.parseLong
    			// throws NumberFormatException for any id that is not a decimal number.
    			bundle.putLong("group_id", Long.parseLong(item.groupRoom.groupId.trim()));
    			bundle.putInt("load_from", 1);
        		//直接开启右Fragment
    			LbsGroupProfileRightTabFragment.launch((BaseActivity) adapter.context, Long.parseLong(item.groupRoom.groupId.trim()), 1);
        	} else {
        		Log.e("MARK","ContactAdapter - 560 - item.lbsgroup.groupId == null");
        	}
        } else {
        	Log.d("ContactAdapter","ContactAdapter - 全部好友界面点击LBS群组item，item.lbsgroup == null");
        }
    }
}
