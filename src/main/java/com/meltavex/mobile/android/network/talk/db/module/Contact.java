package com.meltavex.mobile.android.network.talk.db.module;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.db.ContactType;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Column;
import com.meltavex.mobile.android.network.talk.db.orm.annotation.Table;
import com.meltavex.mobile.android.network.talk.messagecenter.Utils;

@SuppressWarnings("serial")
@Table("contact")
public final class Contact extends Model
{
    /**
     * Broadcast action built from the running package name, sent when a new contact in the
     * public-account id range has no PublicAccount row.
     */
    public final static String INSERT_PUBLIC_ACCOUT = TalkManager.INSTANCE.getContext().getPackageName() + ".publicaccount";

    @Column(value = "userid", unique = true, notNull = true)
    public String userId;

    @Column(value = "username", notNull = true)
    public String userName;

    @Column(value = "headurl", notNull = true)
    public String headUrl;

    /** 是不是需要发送通知 */
    @Column(value = "notification")
    public boolean isSendNotification = true;

    @Column(value = "unread_count")
    public Integer unreadCount = 0;

    @Column(value = "max_msgid")
    public Long maxMsgId = 0L;

    @Column(value = "notify_msgid")
    public long lastNotifyMsgId = 0L;

    @Column(value = "pending_msg_id", notNull = true)
    public long pendingMaxMsgId = -1L;

    @Column(value = "gender")
    public Integer gender;

    @Column(value = "owner")
    public Integer owner;

    @Column(value = "department")
    public String department;

    @Column(value = "jointime")
    public String joinTime;

    @Column(value = "school")
    public String school;
    
    @Column(value = "sn_set_unread")
    public boolean setUnreadCountFromSN;
    
    @Column(value = "contacttype")
    public ContactType contactType = ContactType.COMMON_CONTACT;

    /**
     * Loads or creates the contact for userId, takes any non-empty name and head URL passed in,
     * and always saves. A new contact needs a numeric userId, or parseLong throws.
     */
    public static Contact getContact(final String userId, final String userName, final String headUrl) {
        Contact contact = Model.load(Contact.class, "userid=?", userId);
        if (contact == null) {
            contact = new Contact();
            contact.userId = userId;
            // A new contact with no name falls back to its id, so the not-null username column is
            // filled.
            if (TextUtils.isEmpty(userName)) {
                contact.userName = userId;
            }
            contact.headUrl = Utils.getDefaultHeadUrl(Long.parseLong(userId));
        }
        if (!TextUtils.isEmpty(userName)) {
            contact.userName = userName;
        }
        if (!TextUtils.isEmpty(headUrl)) {
            contact.headUrl = headUrl;
        }
        contact.save();
        return contact;
    }


    /**
     *  如果本地没有缓存的联系人，在本地保存联系人，并保存头像，用户名。
     * 
     * @param userId
     *            传入联系人id
     */
    public static Contact getContactIfNull(final String userId) {
        Contact contact = Model.load(Contact.class, "userid=?", userId);
        if (contact == null) {
            if (!TextUtils.isEmpty(userId)) {
                contact = new Contact();
                contact.userId = userId;
                long uid = Long.parseLong(userId);
                String[] names = getNameAndHeadUrlByUid(TalkManager.INSTANCE.getContext(), uid);
                // A null result means the provider query threw, so the id and the default head URL
                // are used instead.
                if (names == null) {
                    contact.userName = userId;
                    contact.headUrl = Utils.getDefaultHeadUrl(Long.parseLong(userId));
                } else {
                    contact.userName = names[0];
                    contact.headUrl = names[1];
                }
                contact.save();
            }
        }
        return contact;
    }

    /**
     * Returns null if the query throws, for example on a missing column or a null cursor. When no
     * row matches it returns an array holding two nulls.
     */
    public static String[] getNameAndHeadUrlByUid(Context context, long curUid) {
        String[] uids = new String[] { Long.toString(curUid) };
        Cursor cursor = null;
        String[] result = new String[2];
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.meltavex.mobile.base/friend"), new String[] { "headurl",
                    "name" }, "uid=?", uids, null);
            if (cursor.moveToFirst()) {
                // Index 0 is read from the "headurl" column, yet getContactIfNull treats index 0
                // as the name.
                result[0] = cursor.getString(cursor.getColumnIndexOrThrow("headurl"));
                result[1] = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Forty or more unread messages counts as too many; unreadCount must not be null here.
     */
    public final boolean isTooManyUnreadcount() {
        return this.unreadCount >= 40;
    }


    @Override
    public final Contact clone() {
        Contact cloned = null;
        try {
            cloned = (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }

    @Override
    public final String toString() {
        return "Contact{" + "userId='" + userId + '\'' + ", userName='" + userName + '\'' + ", headUrl='" + headUrl + '\''
                + ", isSendNotification=" + isSendNotification + ", unreadCount=" + unreadCount + ", maxMsgId=" + maxMsgId
                + ", lastNotifyMsgId=" + lastNotifyMsgId + ", pendingMaxMsgId=" + pendingMaxMsgId + '}';
    }

    /**
     * Creates the row for the current user if it is missing, then stores the new head URL.
     */
    public static void updateSelfHeadurl(final String newVal) {
        Contact self = Model.load(Contact.class, "userid = ?", TalkManager.INSTANCE.getUserId());
        if (self == null) {
            self = new Contact();
            self.userId = String.valueOf(TalkManager.INSTANCE.getUserId());
            self.userName = TalkManager.INSTANCE.getUserName();
        }
        self.headUrl = newVal;
        self.save();
    }

    @Override
    public final void onAfterSave(final boolean isNew) {
        super.onAfterSave(isNew);
        final Session session = Model.load(Session.class, "sid = ? and source = ?", this.userId, MessageSource.SINGLE);
        if (session != null) {
            session.loadFromContact(this);
            session.save();
        }
        // A non-numeric userId throws inside parseLong and is ignored, so no broadcast is sent.
        try {
            final long anId = Long.parseLong(this.userId);
            // Only new contacts with ids from 630000001 to 639999999 are checked. onBeginSave
            // starts its range at 630000000.
            if (isNew && anId >= 630000001L && anId <= 639999999L) {
                final PublicAccount publicAccount = Model.load(PublicAccount.class, "account_id = ?", this.userId);
                if (publicAccount == null) {
                    TalkManager.INSTANCE.getContext().sendBroadcast(new Intent(INSERT_PUBLIC_ACCOUT));
                }
            }
        } catch (final Throwable e) {
        }
    }

    @Override
    public final void onBeginSave(final boolean isNew) {
        super.onBeginSave(isNew);
        try {
            // decode also accepts hex and octal prefixes; a value it cannot parse leaves
            // contactType unchanged.
            final Long id = Long.decode(this.userId);
            if (id >= 630000000L && id <= 639999999L) {
                this.contactType = ContactType.PUBLIC_ACCOUNT;
            }
        } catch (Throwable e) {
        }
    }
}
