/*
 * Stores group system messages keyed by a unique msg_id and keeps the chat session list in step
 * with them. Each factory method fills a fresh or already stored row from a news-center payload or
 * a Presence and marks it unread, but leaves saving to the caller. Every save then runs
 * onAfterSave, which hands the row to Session.updateSession. The bulk methods change rows in SQL,
 * adjust Session state, and then broadcast "update_chat_session_list" so listeners reload.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import android.content.Intent;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

@Table("group_sys_msg")
public class GroupSysMsg extends Model {

    @Column(unique = true, value = "msg_id", notNull = true)
    public String msgId;

    @Column("from_id")
    public String fromId;
    @Column("to_id")
    public String toId;
    @Column("chat_type")
    public String chatType;
    @Column("fname")
    public String fname;
    @Column("text")
    public String text;
    @Column("time")
    public Long time;

    /**
     * New rows start unread; in this class the factories set it back to true and
     * setAllGroupSysMsgHasRead clears it.
     */
    @Column("unread")
    public boolean unread = true;

    public static GroupSysMsg getModelFromNewsCenter(String fromId, String toId, String chatType, String msgId, String fname,
            String text, String time) {
        // Loading by msg_id first means a repeated message id overwrites the stored row in memory
        // instead of building a second object for the same id.
        GroupSysMsg groupSysMsg = load(GroupSysMsg.class, "msg_id = ?", msgId);
        
        if (groupSysMsg == null) {
            groupSysMsg = new GroupSysMsg();
        }
        
        groupSysMsg.fromId = fromId;
        groupSysMsg.toId = toId;
        groupSysMsg.chatType = chatType;
        groupSysMsg.msgId = msgId;
        groupSysMsg.fname = fname;
        groupSysMsg.text = text;
        // time must be a decimal epoch string; null or non-numeric input throws
        // NumberFormatException and nothing is returned.
        groupSysMsg.time = Long.parseLong(time);
        // Receiving an already read message again makes it unread again.
        groupSysMsg.unread = true;
        
        return groupSysMsg;
    }
    
    public static GroupSysMsg getModelFromPresence(Presence pre) {
        GroupSysMsg groupSysMsg = load(GroupSysMsg.class, "msg_id = ?", pre.msgId);
        
        if (groupSysMsg == null) {
            groupSysMsg = new GroupSysMsg();
        }
        
        groupSysMsg.fromId = pre.from;
        groupSysMsg.toId = pre.to;
        groupSysMsg.chatType = pre.chatType;
        groupSysMsg.msgId = pre.msgId;
        groupSysMsg.fname = pre.fname;
        groupSysMsg.text = pre.text;
        groupSysMsg.time = Long.parseLong(pre.time);
        groupSysMsg.unread = true;
        
        return groupSysMsg;
    }   

    public static void setAllGroupSysMsgHasRead() {
        // The update runs before the unread count is recomputed, so the count sees the cleared
        // flags.
        new Update(GroupSysMsg.class).set("unread = ?", false).execute();
        Session.updateUnreadLBSGroupSysMsgCount();
        TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
    }
    
    public static void cleanAll() {
        // Session rows whose last message is a group system message are removed first, then every
        // message row.
        new Delete().from(Session.class).where("last_msg_type = ?", MessageType.GROUPSYSMSG).execute();
        new Delete().from(GroupSysMsg.class).execute();
        TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
    }
    
    public static void clearAllReadMsg() {
        new Delete().from(Session.class).where("last_msg_type = ?", MessageType.GROUPSYSMSG).execute();
        // Only read message rows go here, but every session whose last message type is a group
        // system message is removed.
        new Delete().from(GroupSysMsg.class).where("unread = 0").execute();
        TalkManager.INSTANCE.getContext().sendBroadcast(new Intent("update_chat_session_list"));
    }

    @Override
    public void onAfterSave(boolean isNew) {
        super.onAfterSave(isNew);
        Session.updateSession(this);
    }
}
