/*
 * Persists location-based group system messages keyed by a unique numeric msg_id, together with
 * whether the user has handled each one and how. insertOrUpdateLBSGroupSysMsg merges incoming data
 * into the stored row and saves it, and setSysMsgHandled later records the user's response. The
 * clear methods delete either all rows or only the handled ones.
 */
package com.meltavex.mobile.android.network.talk.db.module;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Select;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;

import java.util.List;

@Table("lbsgroup_sys_msg")
public class LBSGroupSystemMessageDao extends Model{

    @Column(unique = true, notNull = true, value = "msg_id")
    public Long msgID;

    @Column(value = "group_id")
    public Long groupId;

    @Column(value = "head_url")
    public String headUrl;

    @Column(value = "user_id")
    public Long userId;

    @Column(value = "user_name")
    public String userName;

    /**
     * Defaults to -1 until a type is written; insertOrUpdateLBSGroupSysMsg overwrites it on every
     * call.
     */
    @Column(value = "group_msg_type")
    public int groupMsgType = -1;

    @Column(value = "is_accepted")
    public int isAccepted = 0;
    
    @Column(value = "group_msg_description")
    public String groupMsgDescription;
    
    @Column(value = "msg_time")
    public String msgTime;

    @Column(value = "has_handled")
    public boolean hasHandled = false;

    /**
     * Merges rather than replaces. A null id argument or an empty string keeps the stored value,
     * so calling with userName "" on a row holding "abc" leaves "abc". isAccepted and groupMsgType
     * are written on every call, whatever their value.
     */
    public static LBSGroupSystemMessageDao insertOrUpdateLBSGroupSysMsg(
            Long msgID,
            Long groupId,
            String headUrl,
            Long userId,
            String userName,
            int groupMsgType,
            int isAccepted,
            String groupMsgDescription,
            String msgTime) {

        boolean isNew = false;

        LBSGroupSystemMessageDao self = load(LBSGroupSystemMessageDao.class, "msg_id = ?", msgID);

        if (self == null) {// new
            isNew = true;
            self = new LBSGroupSystemMessageDao();
            self.msgID = msgID;
        }

        if (groupId != null) {
            self.groupId = groupId;
        }
        if (!TextUtils.isEmpty(headUrl)) {
            self.headUrl = headUrl;
        }
        if (userId != null) {
            self.userId = userId;
        }
        if (!TextUtils.isEmpty(userName)) {
            self.userName = userName;
        }
        // Only a new row is reset to unhandled; an existing row keeps its handled flag when the
        // same msg_id arrives again.
        if (isNew) {
            self.hasHandled = false;
        }
        self.isAccepted = isAccepted;
        self.groupMsgType = groupMsgType;

        if (!TextUtils.isEmpty(groupMsgDescription)) {
            self.groupMsgDescription = groupMsgDescription;
        }
        if (!TextUtils.isEmpty(msgTime)) {
            self.msgTime = msgTime;
        }

        // Saves on every call, even when no field changed, and returns the saved object.
        self.save();
        return self;
    }

    public static void clearAll() {
        new Delete().from(LBSGroupSystemMessageDao.class).execute();
    }

    public static void clearAllHandledMsg() {
        // Compares the stored boolean against the literal 1, removing rows whose has_handled flag
        // is set.
        new Delete().from(LBSGroupSystemMessageDao.class).where("has_handled = 1").execute();
    }

    public static List getAllLBSGroupSysMsgFromDB() {
        return new Select().from(LBSGroupSystemMessageDao.class).execute();
    }

    public static void setSysMsgHandled(Long msgId, int acceptType) {

        // A null id or a negative accept type is ignored without logging; only a missing row is
        // logged.
        if (msgId == null || acceptType < 0)
            return;
        LBSGroupSystemMessageDao self = load(LBSGroupSystemMessageDao.class, "msg_id = ?", msgId);
        if (self != null) {
            // Marks the row handled and records the accept type in a single save.
            self.hasHandled = true;
            self.isAccepted = acceptType;
            self.save();
        } else {
            Log.e("MARK", "设置系统消息为已处理失败， self == null, msg_id = " + msgId + ", acceptedType = " + acceptType);
        }
    }

    
    @Override
    public void onAfterSave(boolean isNew) {
        super.onAfterSave(isNew);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
