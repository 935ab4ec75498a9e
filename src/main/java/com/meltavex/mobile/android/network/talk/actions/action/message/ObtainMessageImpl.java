package com.meltavex.mobile.android.network.talk.actions.action.message;

import com.meltavex.mobile.android.network.talk.actions.MessageUtils;
import com.meltavex.mobile.android.network.talk.actions.SessionRecevier;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.Contact;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.orm.Model;
import com.meltavex.mobile.android.network.talk.db.orm.query.Delete;
import com.meltavex.mobile.android.network.talk.db.orm.query.Update;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.network.talk.xmpp.node.Ack;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ObtainMessageImpl extends ObtainMessage {
    /**
     * Set by onMessagesObtained; true when the fetched batch does not join the local history.
     */
    boolean rebuilding = false;
    private IGetLocalMsgInfo localMsgInfo;
    private long sessionId;
    private MessageSource source;
    private boolean countUnread;

    public ObtainMessageImpl(long sessionId, MessageSource source, boolean countUnread) {
        this.sessionId = sessionId;
        this.source = source;
        this.countUnread = countUnread;

        switch (source) {
            case GROUP:
                this.localMsgInfo = BaseSendAction.roomMsgInfo;
                break;
            default:
                this.localMsgInfo = BaseSendAction.contactMsgInfo;
                break;
        }
    }

    /**
     * Every history is saved as not yet played before returning.
     */
    private static List<MessageHistory> loadHistories(Message msg) {
        List<MessageHistory> histories = MessageHistory.getModulesFromNode(msg);
        MessageHistory.setAudioPlayed(histories, false);

        for (MessageHistory history : histories) {
            history.save();
        }

        return histories;
    }

    private static Comparator byLastMsgKey = new Comparator() {
        @Override
        public final int compare(Object a, Object b) {
            final Message msgA = (Message) a;
            final Message msgB = (Message) b;

            return compareLastMsgKey(msgA, msgB);
        }

        private int compareLastMsgKey(final Message msgA, final Message msgB) {
            long lhs = Long.parseLong(msgA.lastMsgkey);
            long rhs = Long.parseLong(msgB.lastMsgkey);

            // The difference is cast to int, so it can overflow and break the order when keys are
            // more than Integer.MAX_VALUE apart.
            return (int) (lhs - rhs);
        }
    };

    @Override
    public void onMessagesObtained(List msgList) {
        // An empty result changes nothing: no max update, no pending check, no ack.
        if (msgList.isEmpty()) {
            return;
        }

        final String sessionIdString = String.valueOf(sessionId);
        final long localMax = localMsgInfo.getMaxMsgId(sessionId);

        // 按last_msg_id排序
        Collections.sort(msgList, byLastMsgKey);

        // 第一条消息的last_msg_id就是最旧的last_msg_id
        long currentLast = Long.parseLong(((Message) msgList.get(0)).lastMsgkey);

        L.info("\u83b7\u53d6\u6700\u65b0\u6d88\u606f\u4e2d\u7684\u6700\u65e7\u7684lastMsgid(%d)", currentLast);

        ArrayList histories = new ArrayList();

        // If the oldest batch last id is past the local max, e.g. local 10 and oldest last 20, a
        // gap stays, so local received and unfinished outgoing rows are deleted and the session
        // starts again.
        rebuilding = localMax < currentLast;

        boolean newSession = false;

        if (rebuilding) {
            L.info("\u672c\u5730\u62fc\u63a5\u5931\u8d25\uff0c\u6e05\u9664session(%d)\u4e0b\u7684\u6709\u6548\u6d88\u606f", sessionId);

            // 删除history表中 所有发给自己的消息 和不成功的发出去的消息
            new Delete()
                    .from(MessageHistory.class)
                    .where("to_id = ? and (direction = ? or (direction = ? and status <> ?)) and msg_source = ?",
                            sessionId, MessageDirection.RECV_FROM_SERVER, MessageDirection.SEND_TO_SERVER,
                            MessageStatus.SEND_ING, source).execute();

            newSession = true;
        }

        // 循环插入数据库
        Iterator msgIter = msgList.iterator();
        while (msgIter.hasNext()) {
            Message message = (Message) msgIter.next();
            histories.addAll(loadHistories(message));
        }

        // A rebuilt session replaces the unread count; otherwise the new unread messages are added
        // to it.
        if (countUnread) {
            // 统计未读
            int unreadCount = MessageHistory.getUnreadCount(histories);

            switch (source) {
                case GROUP:
                    // Uses the room of the first saved history; assumes the batch produced at
                    // least one history.
                    Room room = ((MessageHistory) histories.get(0)).room;

                    if (newSession) {
                        room.unreadCount = unreadCount;
                    } else {
                        room.unreadCount += unreadCount;
                    }

                    Object[] roomLogArgs = {room.roomId, room.unreadCount};
                    T.log();
                    room.save();
                    break;
                case SINGLE:
                    Contact contact = (Contact) Model.load(Contact.class, "userid = ?", ((MessageHistory) histories.get(0)).sessionId);
                    if (contact != null) {
                        if (newSession) {
                            contact.unreadCount = unreadCount;
                        } else {
                            contact.unreadCount += unreadCount;
                        }

                        Object[] contactLogArgs = {contact.userId, contact.unreadCount};
                        T.log();
                        contact.save();
                    }
                    break;
            }

            if (rebuilding) {
                BaseTalkDao.setSnFlag(source, sessionIdString, true);
            }
        }

        // 以最后一条的msg_id为准
        long lastServerMsgKey = Long.parseLong(((Message) msgList.get(msgList.size() - 1)).msgkey);
        localMsgInfo.setMaxMsgId(sessionId, lastServerMsgKey);

        // 将msg_key为0的发送失败记录设置为最新的msgkey
        new Update(MessageHistory.class)
                .set("msg_key = ?", lastServerMsgKey)
                .where("to_id = ? and msg_source = ? and msg_key = ? and status = ?", sessionId,
                        source, 0, MessageStatus.SEND_FAILED).execute();

        // 检测pending
        long pendingMsgId = localMsgInfo.getPendingMsgId(sessionId);
        L.info("\u4fdd\u5b58\u5b8c\u6210\uff1alocal.last=%d, pending=%d", lastServerMsgKey, pendingMsgId);
        // A message that arrived during this fetch is newer than what we got; fetch again starting
        // at the new max.
        if (pendingMsgId > lastServerMsgKey) {
            // 继续搜索新的消息
            Iq iq = buildObtainMessageIq(source, sessionId, lastServerMsgKey);
            IqNodeMessage newMessage = new IqNodeMessage(iq, new ObtainMessageImpl(sessionId, source,
                    countUnread));
            newMessage.send();
        }

        // 如果会话是打开的就发送一个ack, 否则不发送ack
        boolean opening = SessionRecevier.isSessionOpen(sessionIdString, source);
        if (opening) {
            Ack ack = MessageUtils.createAck(source, sessionIdString, opening);
            new NodeMessage(ack, EventType.DIRECT).send();
        }
    }

    public final boolean isRebuilding() {
        return rebuilding;
    }
}
