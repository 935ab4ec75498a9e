/*
 * Confirmation handler for deleting one chat session. It removes the session's items through the
 * DAO that matches its source, then saves the session. It then drops the session from the
 * fragment's static sessions list, notifies the adapter and sends message 0 to the fragment's
 * handler.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;

import com.meltavex.mobile.android.network.talk.db.GroupDao;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.SingleDao;
import com.meltavex.mobile.android.network.talk.db.module.Session;

//deal with ItemDelete.
class ChatSessionContentFragment$SessionAdapter$2 implements DialogInterface.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter adapter;
    private Session session;

    ChatSessionContentFragment$SessionAdapter$2(ChatSessionContentFragment$SessionAdapter _ada,
            Session se) {
        this.adapter = _ada;
        this.session = se;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only SINGLE and GROUP sessions touch a DAO; a session with any other source is still
        // saved and removed from the list below.
        switch (this.session.source) {
            case SINGLE:
                SingleDao.removeItemFromSession(this.session.sid);
                break;
            case GROUP:
                GroupDao.removeItemFromSession(this.session.sid);
                if (this.session.lastMsgType == MessageType.GROUPSYSMSG) {
                    // When the group's last message is a group system message, those messages are
                    // also cleared, on a separate thread.
                    new ChatSessionContentFragment$SessionAdapter$2$1(this).start();
                }
                break;
            default:
                break;
        }
        this.session.save();
        // The list change comes before notifyDataSetChanged, so the adapter is notified after the
        // session is already gone from the static list.
        ChatSessionContentFragment.sessions.remove(this.session);
        this.adapter.fragment.adapter.notifyDataSetChanged();
        this.adapter.fragment.handler.sendEmptyMessage(0);
    }
}
