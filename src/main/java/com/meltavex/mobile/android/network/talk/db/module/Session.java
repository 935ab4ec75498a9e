package com.meltavex.mobile.android.network.talk.db.module;

import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;

import java.util.List;

/**
 * One row of the recent-sessions list: a person (SINGLE, sid = user id) or a group (GROUP, sid =
 * room id), filled from its Contact or Room and from its last message.
 */
@Table("session")
public final class Session extends Model {

    /** The sid of the one session that gathers the group system messages. */
    static final String GROUP_SYS_MSG_SID = "0";

    @Column(value = "sid", notNull = true)
    public String sid;

    @Column(value = "source", notNull = true)
    public MessageSource source;

    @Column("name")
    public String name;

    @Column("last_msg_type")
    public MessageType lastMsgType;

    @Column("contact_type")
    public ContactType contactType = ContactType.COMMON_CONTACT;

    @Column("room_type")
    public RoomType roomType;

    @Column("unread_count")
    public Integer unreadCount = 0;

    @Column("notification_switch")
    public boolean notificationSwitch = true;

    /** Time of the last message; the list shows the newest first. */
    @Column("last_msg_time")
    public long lastMsgTime;

    /** Shown by the session lists, not stored: head urls of the contact or room members, and the last message's text. */
    public java.util.ArrayList headUrls = new java.util.ArrayList();
    public String lastMsgText;

    /**
     * All sessions, the one with the newest message first.
     */
    public static List getSessionList() {
        return new Select().from(Session.class).orderBy("last_msg_time DESC, Id DESC").execute();
    }

    /**
     * Fills every session again from its contact or room, after those were reloaded.
     */
    public static void reloadAll() {
        for (Session session : (List<Session>) getSessionList()) {
            if (session.lastMsgType == MessageType.GROUPSYSMSG) continue;
            if (session.source == MessageSource.GROUP) {
                Room room = load(Room.class, "room_id = ?", session.sid);
                if (room == null) continue;
                session.loadFromRoom(room);
            } else {
                Contact contact = load(Contact.class, "userid = ?", session.sid);
                if (contact == null) continue;
                session.loadFromContact(contact);
            }
            session.save();
        }
    }

    public final void loadFromRoom(Room room) {
        sid = room.roomId;
        source = MessageSource.GROUP;
        name = room.roomName;
        roomType = room.roomType;
        unreadCount = room.unreadCount;
        notificationSwitch = room.isSendNotification;
    }

    public final void loadFromContact(Contact contact) {
        sid = contact.userId;
        source = MessageSource.SINGLE;
        name = contact.userName;
        contactType = contact.contactType;
        unreadCount = contact.unreadCount;
        notificationSwitch = contact.isSendNotification;
    }

    /**
     * The session of a message that goes into the list: made when missing, then filled from its
     * contact or room and stamped with the message's type and time.
     */
    public static void updateSession(MessageHistory message) {
        if (message.isDeleted || message.isRemoveFromList || message.source == null) return;
        String sid = message.getSessionId();
        Session session = load(Session.class, "sid = ? and source = ?", sid, message.source);
        if (session == null) {
            session = new Session();
            session.sid = sid;
            session.source = message.source;
        }
        if (message.source == MessageSource.GROUP) {
            Room room = message.room != null && message.room.roomId != null ? message.room
                    : load(Room.class, "room_id = ?", sid);
            if (room != null) session.loadFromRoom(room);
        } else {
            Contact contact = load(Contact.class, "userid = ?", sid);
            if (contact != null) session.loadFromContact(contact);
        }
        if (session.name == null) session.name = sid;
        session.lastMsgType = message.type;
        session.lastMsgTime = message.timeStamp;
        session.save();
    }

    /**
     * The group system messages share one session, whose unread count is their unread rows.
     */
    public static void updateSession(GroupSysMsg message) {
        Session session = load(Session.class, "last_msg_type = ?", MessageType.GROUPSYSMSG);
        if (session == null) {
            session = new Session();
            session.sid = GROUP_SYS_MSG_SID;
            session.source = MessageSource.GROUP;
            session.lastMsgType = MessageType.GROUPSYSMSG;
        }
        session.name = message.fname;
        session.lastMsgTime = message.time != null ? message.time : System.currentTimeMillis();
        session.save();
        updateUnreadLBSGroupSysMsgCount();
    }

    public static void updateUnreadLBSGroupSysMsgCount() {
        Session session = load(Session.class, "last_msg_type = ?", MessageType.GROUPSYSMSG);
        if (session != null) {
            session.unreadCount = new Select().from(GroupSysMsg.class).where("unread = ?", true).execute().size();
            session.save();
        }
    }

    @Override
    public final String toString() {
        return "Session{sid='" + sid + "', source=" + source + ", name='" + name + "', lastMsgType=" + lastMsgType
                + ", contactType=" + contactType + ", roomType=" + roomType + ", unreadCount=" + unreadCount
                + ", notificationSwitch=" + notificationSwitch + '}';
    }
}
