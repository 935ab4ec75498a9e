/*
 * Room-level data access built on BaseTalkDao. It clears or hides a room's messages, lists rooms
 * by kind, sums room unread counts and pages a room's history. getLastMessageByUid loads one page
 * of group messages newest first. It then loads all their speakers in one query and swaps each
 * message's speaker for the loaded contact, so callers get full contacts without a query per
 * message.
 */
package com.meltavex.mobile.android.network.talk.db;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.From;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupDao extends BaseTalkDao {

    public static void deleteRoomMessage(String roomId) {
        new Delete().from(MessageHistory.class).where("msg_source=? and to_id=?", MessageSource.GROUP, roomId).execute();
        // The room's max_msgid, pending_msg_id and unread_count are reset to 0 together with the
        // delete, so its counters match the now empty history.
        new Update(Room.class).set("max_msgid = ?, pending_msg_id = ?, unread_count = ?", 0, 0, 0).where("room_id = ?", roomId).execute();
    }

    /**
     * A null room is ignored.
     */
    public static void deleteRoomMessage(Room room) {
        if (room == null) {
            return;
        }
        deleteRoomMessage(room.roomId);
    }

    /**
     * Sums the room table, unlike getTotalUnreadCount, which sums sessions.
     */
    public static int getAllRoomUnreadCount() {
        return (int) queryLong("select SUM(unread_count) from room", null);
    }

    public static List getAllRoom() {
        return new Select().from(Room.class).execute();
    }
    public static List getCommonGroup() {
        return new Select().from(Room.class).where("common_group=?",CommonGroupFlag.COMMON).execute();
    }
    
    public static List getDiscussionRoom(){
    	return new Select().from(Room.class).where("room_type = ?", RoomType.DISCUESSION_GROUP).execute();
    }
    
    /**
     * Cloning leaves the shared GET_MESSAGE template untouched.
     */
    private static From getGroupChatFrom() {
        return GET_MESSAGE.clone()
        .where("msg_source = ?", MessageSource.GROUP);
    }
    
    public static List getLastMessageByUid(Room to, int limit) {
        return getLastMessageByUid(to, limit, 0);
    }
    
    public static List getLastMessageByUid(Room to, int limit, int offset) {
        List result;

        if (to == null) {
            result = new ArrayList();
        } else {
            // Offset 0 skips the offset clause. Otherwise, for example, limit 20 with offset 40
            // returns the third page of 20 messages.
            if (offset == 0) {
               result = getGroupChatFrom().where("to_id = ?", to.roomId).orderBy(MESSAGE_ORDER).limit(limit).execute(false);
            } else {
                result = 
                        getGroupChatFrom().where("to_id = ?", to.roomId).orderBy(MESSAGE_ORDER).offset(offset).limit(limit).execute(false);
            }
              
            
            // A set removes repeated speakers, so each contact id appears once in the lookup.
            Set<String> idSet = new HashSet<String>();
            for (MessageHistory messageHistory : (List<MessageHistory>) result) {
                if (messageHistory.speaker != null) {
                    idSet.add(messageHistory.speaker.getId().toString());
                }
            }

            // The ids go into one IN list; speakers 4 and 9 give a list holding both, in no fixed
            // order.
            List<Contact> contacts = new Select().from(Contact.class).where(
                    "Id in (" + TextUtils.join(", ", idSet.toArray()) + ")").execute();
            Map<Long, Contact> contactMap = new HashMap<Long, Contact>();
            for (Contact c : contacts) {
                contactMap.put(c.getId(), c);
            }

            // Each message gets the requested room. Its speaker is replaced by the loaded contact,
            // and becomes null if that id was not found.
            for (MessageHistory messageHistory : (List<MessageHistory>) result) {
                messageHistory.room = to;

                if (messageHistory.speaker != null) {
                    messageHistory.speaker = contactMap.get(messageHistory.speaker.getId());
                }
            }
        }
        return result;
    }

    // 获取群里的所有联系人信息
    public static List getContactFromRoom(Room room) {
    	  // A null room yields an empty list rather than null.
    	  if (room == null) {
              return new ArrayList();
          }
    	  return room.getContacts();
    }
    
    /**
     * Hides the room from the session list without deleting history. Messages are flagged removed,
     * the unread count is reset to 0 and the session row is deleted, whereas deleteRoomMessage
     * deletes the messages themselves.
     */
    public static void removeItemFromSession(String roomId) {    	
    	new Update(MessageHistory.class).set("removed = ?", true).where("msg_source = ? and to_id = ?", MessageSource.GROUP, roomId).execute();
    	new Update(Room.class).set("unread_count = ?", 0).where("room_id = ?", roomId).execute();
    	new Delete().from(Session.class).where("sid = ? and source = ?", roomId, MessageSource.GROUP).execute();   	
    }
    
    

}
