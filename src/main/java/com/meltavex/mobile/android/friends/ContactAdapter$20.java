/*
 * Click listener for a group row: it logs a debug line, records a page statistic and opens the
 * group chat.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class ContactAdapter$20 implements View.OnClickListener {
    private ContactAdapter owner;
    private FriendItem item;

    ContactAdapter$20(ContactAdapter adapter, FriendItem friendItem) {
        this.owner = adapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Log.d("MARK", "点击进入LBS群组聊天 - From RightView Friend list.");
        // The statistic is recorded on every click, even when the chat below does not open.
        StatisticsManager.gpageStatistics(1, "2");
        // groupRoom, its groupId and its roomName must all be non-null, and groupId is parsed as a
        // long, so it must hold a number.
        if (this.item.groupRoom != null && this.item.groupRoom.groupId != null && this.item.groupRoom.roomName != null) {
            ChatContentFragment.startChat(this.owner.context, Long.parseLong(this.item.groupRoom.groupId), this.item.groupRoom.roomName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
        }
    }
}
