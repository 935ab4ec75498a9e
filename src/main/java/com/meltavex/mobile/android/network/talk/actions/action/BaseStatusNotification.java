package com.meltavex.mobile.android.network.talk.actions.action;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.mobile.android.network.talk.actions.action.message.IGetLocalMsgInfo;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;

/**
 * A status notification ("sn" presence): someone has unread messages for the user. The session is
 * marked unread, the user notified unless that chat is open or muted (its chat settings' notify switch),
 * and the badge set to the total.
 */
public abstract class BaseStatusNotification extends Action {
    /** Unread messages of the sessions whose notification is on, after the last notification. */
    protected int unreadCount;

    public BaseStatusNotification(Class nodeType) {
        super(nodeType);
    }

    public abstract void updateBadge(Integer unreadCount);

    public abstract void sendNotification(MessageSource source, String uid, String username, int unreadCount,
            boolean isNew, boolean hasFlash);

    protected abstract boolean isLocalUser(long uid);

    public void handlePresence(Presence presence) {
        MessageSource source = "muc".equals(presence.chatType) ? MessageSource.GROUP : MessageSource.SINGLE;
        String uid = presence.getFromId();
        long id = Long.parseLong(uid);
        IGetLocalMsgInfo info = source == MessageSource.GROUP ? BaseSendAction.roomMsgInfo : BaseSendAction.contactMsgInfo;
        info.markUnread(id, source == MessageSource.GROUP);
        unreadCount = BaseTalkDao.getUnShieldTotalUnreadCount();
        int count = 0;
        try {
            count = Integer.parseInt(presence.count);
        } catch (Exception e) {
        }
        Model muted = source == MessageSource.GROUP ? Model.load(Room.class, "room_id = ? and notification = 0", uid)
                : Model.load(Contact.class, "userid = ? and notification = 0", uid);
        if (!isLocalUser(id) && muted == null) {
            sendNotification(source, uid, presence.fname, count, true, count > 0);
        }
        updateBadge(unreadCount);
    }

    @Override
    public boolean matches(XMPPNode node) {
        return "sn".equals(((Presence) node).type);
    }
}
