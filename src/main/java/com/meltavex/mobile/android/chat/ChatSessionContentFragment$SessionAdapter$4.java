/*
 * Long-click listener for a session row. It fills the adapter's shared dialog builder with the
 * session name as title and a menu array picked from the session's kind, then shows the dialog.
 * The choice is handled by a ChatSessionContentFragment$SessionAdapter$4$1 listener that reads
 * this object's session and sessionName, so those fields stay package-visible.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.module.Session;

class ChatSessionContentFragment$SessionAdapter$4 implements View.OnLongClickListener {
    /**
     * session long-clicked.
     */
    final Session session;

    /**
     * session name.
     */
    final String sessionName;
    final ChatSessionContentFragment$SessionAdapter adapter;

    ChatSessionContentFragment$SessionAdapter$4(ChatSessionContentFragment$SessionAdapter _ada,
            String sName, Session se) {
        this.adapter = _ada;
        this.sessionName = sName;
        this.session = se;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.dialogBuilder.setTitle(this.sessionName);

        // menu items depend on the kind of session
        int i = this.session.contactType == ContactType.PUBLIC_ACCOUNT ? R.array.long_click_chatsession_public_account_items
                : R.array.long_click_chatsession_single_items;
        // For group sessions, a group-system-message last message wins over room type. A group
        // whose room type is neither discussion nor freshman keeps the public-account or single
        // menu picked above.
        if (this.session.source == MessageSource.GROUP) {
            if (this.session.lastMsgType == MessageType.GROUPSYSMSG) {
                i = R.array.long_click_chatsession_lbsgroup_system_message_items;
            } else if (this.session.roomType == RoomType.DISCUESSION_GROUP) {
                i = R.array.long_click_chatsession_group_items;
            } else if (this.session.roomType == RoomType.FRESH_MAN_GROUP) {
                i = R.array.long_click_chatsession_lbs_freshman_group_items;
            }
        }
        this.adapter.dialogBuilder.setItems(i,
                new ChatSessionContentFragment$SessionAdapter$4$1(this));
        this.adapter.dialogBuilder.show();

        // Returning true consumes the long press, so the view's ordinary click does not also fire.
        return true;
    }
}
