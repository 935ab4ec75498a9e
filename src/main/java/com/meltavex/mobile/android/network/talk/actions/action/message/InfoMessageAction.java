package com.meltavex.mobile.android.network.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.actions.MessageUtils;
import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.EventType;
import com.meltavex.mobile.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Message;

/**
 * Description: 服务器message提示消息, 各种info和error， message回执 <br>
 */
public abstract class InfoMessageAction extends Action {
    /**
     * Registers this action for Message nodes only, so handle and matches may cast the node to
     * Message without a check.
     */
    public InfoMessageAction() {
        super(Message.class);
    }

    /**
     * Called after the row is saved, only when data1 is empty, meaning an info, an error, or an
     * alert with no code.
     */
    public abstract void onInfoMessage(MessageHistory history);

    /**
     * Called instead of onInfoMessage when data1 holds an alert code, with only the session id.
     */
    public abstract void onSessionInfo(String sid);

    /**
     * Same steps as handle; handle does not call it.
     */
    private void handleInfoMessage(final Message msg) {
        // A null template means the message is neither acknowledged nor stored.
        MessageHistory history = MessageHistory.getTemplateFromNode(msg);

        if (null != history) {
            // 回复ack
            new NodeMessage(MessageUtils.createReceiptAck(msg), EventType.DIRECT).send();

            history.direction = MessageDirection.RECV_FROM_SERVER;
            history.status = MessageStatus.SEND_SUCCESS;
            history.type = MessageType.INFO;

            // alert需要显示，error和info需要更新msgkey
            if (null != msg.info) {
                // info消息
                history.msgKey = Long.parseLong(msg.msgkey);
                history.data0 = msg.info.description;
            } else if (null != msg.error) {
                // error消息: 更新msgkey到本地最新msgkey
                switch (history.source) {
                    case GROUP:
                        history.msgKey = BaseSendAction.roomMsgInfo.getMaxMsgId(Long.parseLong(history.sessionId));
                        break;
                    default:
                        history.msgKey = BaseSendAction.contactMsgInfo.getMaxMsgId(Long.parseLong(history.sessionId));
                        break;
                }
                history.data0 = msg.error.description;
            } else if (null != msg.alert) {
                // 显示
                final String richDescription = msg.alert.richdesc;
                if (!TextUtils.isEmpty(richDescription)) {
                    history.data0 = richDescription;

                    // 如果alert包含了某些信息需要额外处理, 则重组这个message
					/*
					 * alert表现形式的消息如果需要额外处理, 一定要放在data1中, 因为data0是要显示的
					 * 
					 * 消息类型或alert的code data1 (Optional)
					 * from-id，<msgkey，type，subtype（暂无）>等data2 (Optional)
					 * msgkey下保证msgkey的存在
					 */
                    history.data1 = msg.alert.code;
                    history.data2 = msg.getFromId();
                    history.msgKey = Long.parseLong(msg.alert.msgkey);

                    // 数据库中是否已有相同msgkey的非INFO消息
                    String sql = "select COUNT(*) from history where msg_key = ? and direction = ? and type <> ?";

                    String[] args = new String[]{Long.toString(history.msgKey), MessageDirection.RECV_FROM_SERVER.name(), MessageType.INFO.name()};

                    if (BaseTalkDao.queryLong(sql, args) == 0) {
                        // db中没有相同msgkey的消息, 不入库
                        Object[] logArgs = {history.data1, history.msgKey, history.data0};
                        T.log();
                        return;
                    }
                } else {
                    // richdesc为空, 直接忽略
                    return;
                }
            } else {
                // 未知type的message 直接忽略
                return;
            }

            history.save();

            if (TextUtils.isEmpty(history.data1)) {
                onInfoMessage(history);
            } else {
                onSessionInfo(history.sessionId);
            }
        }
    }

    @Override
    public final void handle(XMPPNode node) {
        // matches has already checked for an info, error or alert payload, so one of the three
        // branches below is taken.
        Message msg = (Message) node;
        MessageHistory history = MessageHistory.getTemplateFromNode(msg);

        // The receipt ack goes out before any filtering, so alerts that are later dropped are
        // still acknowledged.
        if (null != history) {
            // 回复ack
            new NodeMessage(MessageUtils.createReceiptAck(msg), EventType.DIRECT).send();

            history.direction = MessageDirection.RECV_FROM_SERVER;
            history.status = MessageStatus.SEND_SUCCESS;
            // Every stored row from this action is INFO, which the alert duplicate query below
            // leaves out of its count.
            history.type = MessageType.INFO;

            // alert需要显示，error和info需要更新msgkey
            if (null != msg.info) {
                // info消息
                history.msgKey = Long.parseLong(msg.msgkey);
                history.data0 = msg.info.description;
            } else if (null != msg.error) {
                // error消息: 更新msgkey到本地最新msgkey
                switch (history.source) {
                    // An error carries no msgkey of its own; it borrows the session's local
                    // maximum so it sorts after the newest known message. A non-numeric sessionId
                    // throws here.
                    case GROUP:
                        history.msgKey = BaseSendAction.roomMsgInfo.getMaxMsgId(Long.parseLong(history.sessionId));
                        break;
                    default:
                        history.msgKey = BaseSendAction.contactMsgInfo.getMaxMsgId(Long.parseLong(history.sessionId));
                        break;
                }
                history.data0 = msg.error.description;
            } else if (null != msg.alert) {
                // 显示
                final String richDescription = msg.alert.richdesc;
                if (!TextUtils.isEmpty(richDescription)) {
                    // data0 is the display text; the alert code goes to data1, which later picks
                    // onSessionInfo over onInfoMessage.
                    history.data0 = richDescription;

                    // 如果alert包含了某些信息需要额外处理, 则重组这个message
					/*
					 * alert表现形式的消息如果需要额外处理, 一定要放在data1中, 因为data0是要显示的
					 * 
					 * 消息类型或alert的code data1 (Optional)
					 * from-id，<msgkey，type，subtype（暂无）>等data2 (Optional)
					 * msgkey下保证msgkey的存在
					 */
                    history.data1 = msg.alert.code;
                    history.data2 = msg.getFromId();
                    // Long.parseLong throws on a missing or non-numeric alert msgkey.
                    history.msgKey = Long.parseLong(msg.alert.msgkey);

                    // 数据库中是否已有相同msgkey的非INFO消息
                    String sql = "select COUNT(*) from history where msg_key = ? and direction = ? and type <> ?";

                    String[] args = new String[]{Long.toString(history.msgKey), MessageDirection.RECV_FROM_SERVER.name(), MessageType.INFO.name()};

                    // An alert is kept only if a received non-INFO message with the same msgkey is
                    // already stored; a count of 0 drops it unsaved and with no callback.
                    if (BaseTalkDao.queryLong(sql, args) == 0) {
                        // db中没有相同msgkey的消息, 不入库
                        Object[] logArgs = {history.data1, history.msgKey, history.data0};
                        T.log();
                        return;
                    }
                } else {
                    // richdesc为空, 直接忽略
                    return;
                }
            } else {
                // 未知type的message 直接忽略
                return;
            }

            // Saved before the callback so listeners see the stored row.
            history.save();

            // An empty or null data1 (info, error, or an alert whose code is empty) goes to
            // onInfoMessage.
            if (TextUtils.isEmpty(history.data1)) {
                onInfoMessage(history);
            } else {
                onSessionInfo(history.sessionId);
            }
        }
    }

    private static boolean hasInfoPayload(Message msg) {
        return null != msg.info || null != msg.alert || null != msg.error;
    }

    @Override
    public final boolean matches(XMPPNode node) {
        Message msg = (Message) node;
        // Only nodes with an info, alert or error child reach handle.
        return hasInfoPayload(msg);
    }
}
