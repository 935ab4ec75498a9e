/*
 * Static queries for one-to-one chat, built on BaseTalkDao's GET_MESSAGE query and queryLong, with
 * msg_source fixed to SINGLE. Messages are read by peer id, optionally paged, and each message's
 * speaker is set from its direction. Removing a session hides its messages, zeroes the contact's
 * unread count and deletes the Session row. Deleting a friend's messages removes the rows and
 * resets that contact's max and pending message ids.
 */
package com.meltavex.mobile.android.network.talk.db;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.From;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;

import java.util.List;

final public class SingleDao extends BaseTalkDao {
    /**
     * Sums unread_count over every contact row in a single SQL query and narrows the result to
     * int.
     */
    public static int getAllSingleUnreadCount() {
        return (int) queryLong("select SUM(unread_count) from contact", null);
    }

    /**
     * GET_MESSAGE is cloned first so each call's where, limit and offset go onto its own copy and
     * do not pile up on the shared base query.
     */
    private static From getSingleChatFrom() {
        return GET_MESSAGE.clone().where("msg_source = ?", MessageSource.SINGLE);
    }

    public static List getMessage(String to_id) {
        return getSingleChatFrom().where("to_id = ?", to_id).execute();
    }

    /**
     * Same as the paged form with offset 0, meaning the first size messages in the base query's
     * order.
     */
    public static List getLastMessageByUid(long uid, int size) {
        return getLastMessageByUid(uid, size, 0);
    }

    /**
     * Loads up to size messages exchanged with uid, skipping offset of them. Sent messages get the
     * current user's Contact as speaker, and received ones get the peer's. Both contacts are
     * loaded once and shared by all messages.
     */
    public static List getLastMessageByUid(long uid, int size, int offset) {
        Contact peer = (Contact) Model.load(Contact.class, "userid = ?", uid);
        Contact myself = (Contact) Model.load(Contact.class, "userid = ?", TalkManager.INSTANCE.getUserId());
        List<MessageHistory> lists = null;
        // Offset 0 adds no offset clause. With size 20 and offset 40, the call returns the third
        // page of 20.
        if (offset == 0) {
            lists = getSingleChatFrom().where("to_id = ?", uid).limit(size).execute(false);
        } else {
            lists = getSingleChatFrom().where("to_id = ?", uid).limit(size).offset(offset).execute(false);
        }
        for (MessageHistory chatMsg : lists) {
            switch (chatMsg.direction) {
                case SEND_TO_SERVER:
                    chatMsg.speaker = myself;
                    break;
                case RECV_FROM_SERVER:
                    chatMsg.speaker = peer;
                    break;
            }
        }
        return lists;
    }

    /**
     * 移除整个会话，但是保留与会话交流的所有聊天记录
     */
    public static void removeItemFromSession(String sessionId) {
        // The msg_source SINGLE filter leaves group messages with the same to_id untouched; those
        // rows are flagged, not deleted.
        new Update(MessageHistory.class).set("removed = ?", true)
                .where("msg_source = ? and to_id = ?", MessageSource.SINGLE, sessionId)
                .execute(); //移除整个会话，但是保留与会话交流的所有聊天记录

        new Update(Contact.class).set("unread_count = ?", 0)
                .where("userid = ?", sessionId)
                .execute();	//清楚未读消息

        // source = SINGLE limits the delete to the one-to-one session, so a group session with the
        // same sid remains.
        new Delete().from(Session.class)
                .where("sid = ? and source = ?", sessionId, MessageSource.SINGLE)
                .execute();
    }

    /**
     * 删除某一好友相关的所有消息记录
     */
    public static void deleteSomeoneMessage(String userid) {
        //删除某个好友的消息
        new Delete().from(MessageHistory.class)
                .where("msg_source=? and to_id=?", MessageSource.SINGLE, userid)
                .execute();

        //清空最新消息ID
        new Update(Contact.class)
                .set("max_msgid = ?, pending_msg_id = ?", 0, 0)
                .where("userid = ?", userid)
                .execute();
    }
}
