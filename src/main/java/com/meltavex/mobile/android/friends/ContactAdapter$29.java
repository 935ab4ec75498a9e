/*
 * Click listener for a group row's icon. When the item has a complete groupRoom, it records a page
 * statistic and opens a chat through owner.openChat; otherwise it logs an error.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.sixin.SixinUtils;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class ContactAdapter$29 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$29(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Log.d("MARK", "LBS群组-点击进入群主页, FROM 好友列表groupIconLayout点击响应事件");
        // groupRoom, its groupId and its roomName must all be non-null; if any is null, the
        // statistic is skipped and the error is logged.
        if (this.item.groupRoom != null && this.item.groupRoom.groupId != null && this.item.groupRoom.roomName != null) {
            StatisticsManager.gpageStatistics(1, "1");
            ContactAdapter contactAdapter = this.owner;
            this.item.getHeadUrl();
            String name = this.item.getName();
            long lastActiveTime = this.item.getLastActiveTime();
            this.item.isHidden();
            String unused = SixinUtils.fromProfileAllFriend;
            // openChat gets the item's name and its getLastActiveTime() value, not the groupRoom
            // fields checked above.
            contactAdapter.openChat(name, lastActiveTime);
            return;
        }
        Log.e("MARK", "ContactAdapter - 进入LBS群主页，item.lbsgroup == null");
    }
}
