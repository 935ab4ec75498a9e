/*
 * Refreshes the settings screen when the chat screen sends chat_soft_message_action. It reloads
 * the room or contact from storage and rebuilds the member grid. It then rewrites the header title
 * with the member count, or uses the fixed title for single chats.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.android.network.talk.db.MessageSource;

class ChatSettingFragment$2 extends BroadcastReceiver
{
    private ChatSettingFragment fragment;

    ChatSettingFragment$2(final ChatSettingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Returns early if no activity was captured, since the title lookup below needs it.
        if (this.fragment.activity == null) {
            return;
        }
        if (this.fragment.msgSource == MessageSource.GROUP) {
            this.fragment.room.reload();
        }
        else {
            this.fragment.contact.reload();
        }
        // Setting reloading makes updateMemberGrid reread members from GroupDao instead of reusing
        // the passed list. It is cleared again at the end.
        this.fragment.reloading = true;
        this.fragment.updateMemberGrid();
        if (this.fragment.flipperHeadMode != null) {
            String string = this.fragment.activity.getString(R.string.chat_setting_title_with_count, this.fragment.contactList.size());
            if (this.fragment.msgSource == MessageSource.SINGLE) {
                string = this.fragment.singleTitle;
            }
            this.fragment.flipperHeadMode.titleText = string;
            this.fragment.setFlipperMode(this.fragment.flipperHeadMode);
        }
        this.fragment.reloading = false;
    }
}
