/*
 * Shared query helpers for the talk database, subclassed by GroupDao. They provide a base message
 * query that hides deleted messages and two secret message types, ordered newest first. They also
 * run single-value SQL and adjust unread counts per conversation. The unread helpers pick the room
 * or contact row by MessageSource and ignore other sources. Adding to a count only happens after
 * setSnFlag has turned the matching flag on.
 */
package com.meltavex.mobile.android.network.talk.db;

import android.database.Cursor;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.From;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;
import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;

public class BaseTalkDao {
    /**
     * Sorts by msg_key and breaks ties by row Id, both descending, so the newest message comes
     * first and equal keys keep a fixed order.
     */
    public static final String MESSAGE_ORDER = "msg_key DESC, Id DESC";
    /**
     * Shared template; callers clone it before narrowing, as getMessageFrom and GroupDao do.
     */
    public static final From GET_MESSAGE = new Select().from(
            MessageHistory.class).where("deleted = ? and type <> ? and type <> ?",
            false, MessageType.READ_SECRET, MessageType.CAPTURE_SREEN_SECRET).orderBy(
            MESSAGE_ORDER);

    public static From getMessageFrom(String to, MessageSource source) {
        return GET_MESSAGE.clone().where("to_id = ? and msg_source = ?", to,
                source);
    }

    /**
     * Sums every session, including muted ones; getUnShieldTotalUnreadCount counts only rows with
     * notification_switch = 1.
     */
    public static int getTotalUnreadCount() {
        return (int) queryLong("select SUM(unread_count) from session", null);
    }

    public static int getUnShieldTotalUnreadCount() {
        return (int) queryLong("select SUM(unread_count) from session where notification_switch = 1", null);
    }

    /**
     * Reads column 0 of the first row. An empty result keeps the default 0, and the cursor is
     * closed in finally even if reading throws.
     */
    public static long queryLong(String sql, String[] args) {
        Cursor c = SQLiteUtils.querySql(sql, args);
        long result = 0;
        try {
            if (c.moveToFirst()) {
                result = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Same pattern as queryLong, but returns null when no row comes back.
     */
    public static String queryString(String sql, String[] args) {
        Cursor c = SQLiteUtils.querySql(sql, args);
        String result = null;
        try {
            if (c.moveToFirst()) {
                result = c.getString(0);
            }
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Takes the first row of the newest-first query, giving the latest visible message. Note the
     * argument order is source then id, the reverse of getMessageFrom.
     */
    public static MessageHistory getLastMessage(MessageSource source,
            String to) {
        return (MessageHistory) getMessageFrom(to, source).executeSingle();
    }

    /**
     * A missing room or contact row is ignored. The flag decides whether snAddUnreadCount may
     * change that conversation's count.
     */
    public static void setSnFlag(MessageSource source, String to, boolean flag) {
        switch (source) {
            case GROUP:
                Room room = Model.load(Room.class, "room_id = ?", to);
                if (null != room) {
                    room.setUnreadCountFromSN = flag;
                    room.save();
                }
                break;
            case SINGLE:
                Contact contact = Model.load(Contact.class, "userid = ?", to);
                if (null != contact) {
                    contact.setUnreadCountFromSN = flag;
                    contact.save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds only while the flag is on: a stored 3 plus count 2 becomes 5. With the flag off, the
     * call changes nothing.
     */
    public static void snAddUnreadCount(MessageSource source, String to, int count) {
        switch (source) {
            case GROUP:
                Room room = Model.load(Room.class, "room_id = ?", to);
                if (null != room
                        && room.setUnreadCountFromSN) {
                    room.unreadCount += count;
                    room.save();
                }
                break;
            case SINGLE:
                Contact contact = Model.load(Contact.class, "userid = ?", to);
                if (null != contact
                        && contact.setUnreadCountFromSN) {
                    contact.unreadCount += count;
                    contact.save();
                }
                break;
            default:
                break;
        }
    }

    public static void snSetUnreadCount(MessageSource source, String to, int count) {
        switch (source) {
            case GROUP:
                Room room = Model.load(Room.class, "room_id = ?", to);
                if (null != room
                        && (room.setUnreadCountFromSN || count > 15)) {
                    room.unreadCount = count;
                    TalkFileLog.rotate();
                    room.save();
                }
                break;
            case SINGLE:
                Contact contact = Model.load(Contact.class, "userid = ?", to);
                if (null != contact
                        && (contact.setUnreadCountFromSN || count > 15)) {
                    contact.unreadCount = count;
                    TalkFileLog.rotate();
                    contact.save();
                }
                break;
            default:
                break;
        }
    }

}
