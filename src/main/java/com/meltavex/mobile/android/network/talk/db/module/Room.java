/*
 * Stores one chat group as a row keyed by room_id and keeps its session and server-side details in
 * step. getRoom and getRoomAndIsNew look up a row by room_id, or build a new one whose name falls
 * back to the id, and save it. The save hooks onBeginSave and onAfterSave fill an empty groupId on
 * creation, refresh the matching GROUP session, and for new rooms send room-info and group-config
 * requests. The static sRoomIds set, shared by all rooms, stops a second info query for a room
 * while one is pending. Member lists come from the room_contact join table.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.mobile.android.network.talk.ResponsableNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.GetGroupConfig;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.QueryRoomInfo;
import com.meltavex.mobile.android.network.talk.db.CommonGroupFlag;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.RoomType;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.db.orm.util.SQLiteUtils;
import com.meltavex.mobile.android.network.talk.utils.T;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 数据结构，表示群里的表
 */
@Table(Room.TABLE_NAME)
public final class Room extends Model {

    static final String TABLE_NAME = "room";

    /**
     * Room ids with an info query in flight. sendQueryRoomInfo adds an id before sending, and that
     * request's status callback removes it, so one set is shared by every Room and every caller.
     */
    static HashSet sRoomIds = new HashSet();

    /**
     * Key for load in getRoom and getRoomAndIsNew, and the sid matched in updateSession; notNull
     * and unique give one row per id.
     */
    @Column(value = "room_id", notNull = true, unique = true)
    public String roomId;

    /**
     * 群聊的名称
     */
    @Column(value = "room_name", notNull = true)
    public String roomName;

    /**
     * 群聊的拥有者
     */
    @Column("room_owner")
    public Contact roomOwner;

    /**
     * 是否是共同群
     */
    @Column("common_group")
    public CommonGroupFlag commonGroup = CommonGroupFlag.UNCOMMON;

    /**
     * 未读的消息个数
     */
    @Column("unread_count")
    public Integer unreadCount = 0;

    /**
     * 接收消息时是否需要通知
     */
    @Column("notification")
    public boolean isSendNotification = true;

    /**
     * 最后一条消息的MessageID
     */
    @Column("max_msgid")
    public Long maxMsgId = 0L;

    /**
     * 最后一次提示的消息ID
     */
    @Column("notify_msgid")
    public long lastNotifyMsgId = 0L;

    /**
     * 标记是否有效
     */
    @Column("valid")
    public boolean isValid = true;

    /**
     * 待处理的最大消息ID
     */
    @Column(value = "pending_msg_id", notNull = true)
    public long pendingMaxMsgId = -1;
    
    /**
     * 群聊、lbs、讨论组等的ID
     */
    @Column(value = "groupid", notNull = false)
    public String groupId;
    
    /**
     * 群聊、lbs、讨论组等的头像
     */
    @Column(value = "groupnumber", notNull = false)
    public String groupNumber;

    @Column(value = "groupheadurl", notNull = false)
    public String groupHeadUrl;

    /**
     * 为true时，新建保存后查询群信息
     */
    public boolean needUpdate = true;

    /**
     * 群聊、lbs、讨论组等的状态
     */
    @Column(value = "groupstate", notNull = false)
    public Integer groupState;

    /**
     * Finds the row by room_id or builds a new one, then saves. An existing room called with
     * roomName "" is returned unchanged and unsaved; with "A" its name is replaced and it is saved
     * again, which reruns the save hooks and the session update. A new room with an empty name
     * takes its id as name, so id "r1" gives name "r1".
     */
    public static Room getRoom(String roomId, String roomName) {
        Room room = load(Room.class, "room_id=?", roomId);
        if (room != null) {
            if (!TextUtils.isEmpty(roomName)) {
                room.roomName = roomName;
            } else {
                return room;
            }
        } else {
            room = new Room();
            room.roomId = roomId;
            if (!TextUtils.isEmpty(roomName)) {
                room.roomName = roomName;
            } else {
                room.roomName = roomId;
            }
        }
        room.save();
        return room;
    }

    /**
     * 获取或新建群，并返回是否为新建
     */
    public static Pair<Room, Boolean> getRoomAndIsNew(String roomId, String roomName) {
        // Unlike getRoom, an existing row is returned as it is: roomName is ignored and nothing is
        // saved. Only a newly built room is saved, and the Boolean tells the caller which case
        // happened.
        Room room = load(Room.class, "room_id=?", roomId);
        Pair<Room, Boolean> pair = null;
        if (room != null) {
            pair = new Pair<Room, Boolean>(room, false);
        } else {
            room = new Room();
            room.roomId = roomId;
            if (!TextUtils.isEmpty(roomName)) {
                room.roomName = roomName;
            } else {
                room.roomName = roomId;
            }
            room.save();
            pair = new Pair<Room, Boolean>(room, true);
        }
        return pair;
    }
    /**
     * 群聊、lbs、讨论组等的描述信息
     */
    @Column(value = "groupdescription", notNull = false)
    public String groupDescription;

    /**
     * 群聊、lbs、讨论组等的拥有者ID
     */
    @Column(value = "groupownerid", notNull = false)
    public String groupOwnerId;

    /**
     * 群聊、lbs、讨论组等的拥有者名称
     */
    @Column(value = "groupownername", notNull = false)
    public String groupOwnerName;

    /**
     * 群聊、lbs、讨论组成员的个数
     */
    @Column(value = "groupmembercount", notNull = false)
    public Integer groupMemberCount = 0;

    /**
     * 群聊、lbs、讨论组等的可见性状态
     */
    @Column(value = "groupvisiblestate", notNull = false)
    public Integer groupVisibleState;

    /**
     * 群聊、lbs、讨论组等的最大成员数
     */
    @Column(value = "maxmembercount", notNull = false)
    public Integer maxMemberCount = 0;

    /**
     * 用户在某个群聊或lbs中的身份
     */
    @Column(value = "usertype", notNull = false)
    public Integer userType;

    /**
     * 群的类型
     */
    @Column(value = "grouptype", notNull = false)
    public Integer groupType = 0;

    @Column(value = "notifytype", notNull = false)
    public Integer notifyType = 0;

    @Column(value = "lbsgroup_has_joined", notNull = false)
    public boolean lbsgroupHasJoined = true;

    @Column(value = "latitude", notNull = false)
    public double latitude = 0;

    @Column(value = "longitude", notNull = false)
    public double longitude = 0;
    
    @Column(value = "poiName", notNull = false)
    public String poiName;

    @Column("sn_set_unread")
    public boolean setUnreadCountFromSN;
    
    /**
     * 群聊标识，用于标识群的类别
     * @see com.meltavex.mobile.android.network.talk.db.RoomType
     */
    @Column(value = "room_type", notNull = true)
    public RoomType roomType = RoomType.DISCUESSION_GROUP;
    
    /**
     * Threshold checked by isTooManyUnreadcount.
     */
    public static final int UNREAD_MSG_NUM_LIMIT = 40;

    /**
     * Returns null, after printing the stack trace, if the base clone throws
     * CloneNotSupportedException.
     */
    @Override
    public final Room clone() {
        Room room = null;
        try {
            room = (Room) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return room;
    }

    /**
     * Contacts linked to this room through room_contact, matched by this row's Id. DISTINCT lists
     * a contact once even when several relation rows link it.
     */
    public final List getContacts() {
        return new Select().from(Contact.class).where(
                "Id in (select DISTINCT contact from room_contact where room = ?)", getId()).execute();
    }

    /**
     * User ids of this room's members. The row Id is formatted into the SQL text here rather than
     * bound as a parameter as in getContacts.
     */
    public final List getContactsIdList() {
        return getStrListFromDataBase(String.format(
                "SELECT contact.userid FROM contact INNER JOIN room_contact ON contact.Id=room_contact.contact WHERE room_contact.room=%s",
                getId()));
    }
    
    /**
     * Same join as getContactsIdList but returns user names, and LIMIT 8 caps the result at eight.
     */
    public final List getContactsNameList() {
        return getStrListFromDataBase(String.format(
                "SELECT contact.username FROM contact INNER JOIN room_contact ON contact.Id=room_contact.contact WHERE room_contact.room=%s LIMIT 8",
                getId()));
    }

    /**
     * Reads the first column of every result row as a string. An empty result gives an empty list.
     * If reading throws, the error is logged and the strings read so far are returned. The cursor
     * is closed in every case.
     */
    private List getStrListFromDataBase(String sql) {
        List strList = new ArrayList();
        Cursor cursor = SQLiteUtils.querySql(sql);
        try {
            if (cursor.moveToFirst()) {
                do {
                    strList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("Failed at getContactsNameList cursor.", e);
        } finally {
            cursor.close();
        }
        return strList;
    }

    /**
     * Message history rows whose room column refers to this room, fetched with getMany on the
     * column named room.
     */
    public final List getMessage() {
        return getMany(MessageHistory.class, "room");
    }

    /**
     * True once unreadCount reaches UNREAD_MSG_NUM_LIMIT: 39 gives false, 40 gives true.
     */
    public final boolean isTooManyUnreadcount() {
        return this.unreadCount >= UNREAD_MSG_NUM_LIMIT;
    }

    /**
     * Acts only on creation. A null or empty groupId is filled with roomId, so a new room with id
     * "r1" and no groupId stores groupId "r1". Later saves keep whatever groupId is set.
     */
    @Override
    public final void onBeginSave(boolean isCreate) {
        if (isCreate) {
            if (TextUtils.isEmpty(this.groupId)) {
                this.groupId = this.roomId;
            }

        }
    }
    
    /**
     * The base hook runs first. The GROUP session is then refreshed on every save, so room changes
     * reach the session. The server query is sent only on creation, and only while needUpdate, a
     * field with no column, is true.
     */
    @Override
    public final void onAfterSave(boolean isCreate) {
        super.onAfterSave(isCreate);
        updateSession(this);
        if (isCreate && needUpdate) {
            sendQueryRoomInfo(this.roomId);
        }

    }

    /**
     * Sends a room-info request and a group-config request for roomId unless an info request for
     * it is already pending. The id stays in sRoomIds until the info request reports status 3, 5
     * or 6; any other status leaves it there. While it stays, later calls for that id send
     * nothing, not even the config request. The config request's status never touches the set.
     */
    public static void sendQueryRoomInfo(final String roomId) {
        // 是否正在进行查询
        if (!sRoomIds.contains(roomId)) {
            sRoomIds.add(roomId);

            IqNodeMessage request = new IqNodeMessage(QueryRoomInfo.buildRoomInfoRequest(roomId), new QueryRoomInfo()) {
                @Override
                public final void onStatusChanged(int status) {
                    super.onStatusChanged(status);
                    // 查询结束后允许再次查询
                    switch (status) {
                        case 3:
                        case 5:
                        case 6:
                            sRoomIds.remove(roomId);
                            break;
                        default:
                            break;
                    }
                }
            };
            request.send();
            ResponsableNodeMessage request2 = new ResponsableNodeMessage(
                    GetGroupConfig.buildGetConfigIq(roomId), new GetGroupConfig());
            request2.send();
        }
    }

    /**
     * Copies room data into the session whose sid equals roomId and whose source is GROUP, then
     * saves that session. If no such session exists, nothing happens.
     */
    public static void updateSession(Room room) {
        Session session = load(Session.class, "sid = ? and source = ?", room.roomId, MessageSource.GROUP);
        if (session != null) {
            session.loadFromRoom(room);
            session.save();
            (new Object[1])[0] = session.toString();
            T.log();
        }
    }

    @Override
    public final String toString() {
        // Prints only part of the columns; for example roomOwner, roomType and the location fields
        // are left out.
        return "Room{" + "roomId='" + roomId + '\'' + ", roomName='" + roomName + '\'' + ", commonGroup="
                + commonGroup + ", isSendNotification=" + isSendNotification + ", unreadCount=" + unreadCount
                + ", maxMsgId=" + maxMsgId + ", lastNotifyMsgId=" + lastNotifyMsgId + ", isValid=" + isValid
                + ", pendingMaxMsgId=" + pendingMaxMsgId + ", groupId=" + groupId + ", groupHeadUrl=" + groupHeadUrl
                + ", groupMemberCount=" + groupMemberCount + ", groupDescription=" + groupDescription
                + ", groupOwnerId=" + groupOwnerId + ", groupOwnerName=" + groupOwnerName + '}';
    }
}
