package com.meltavex.mobile.android.network.talk.actions.action.message;

import android.text.TextUtils;

import com.meltavex.mobile.android.network.talk.actions.action.responsable.IqNodeMessage;
import com.meltavex.mobile.android.network.talk.actions.action.responsable.ObtainMessage;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.network.talk.utils.L;
import com.meltavex.mobile.android.network.talk.xmpp.IMessageNode;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Iq;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MessageProcessorImpl implements IMessageProcessor {

    /**
     * The messages that were missing were fetched; rebuilding when they do not join the local
     * history.
     */
    public void onLostMessagesObtained(long sessionId, boolean rebuilding) {
    }

    public void onMessagesLost(IMessageNode node) {
    }

    public void onServerMessage(IMessageNode msg) {
    }

    private long getLocalMax(long sessionId) {
        return this.getMsgInfo().getMaxMsgId(sessionId);
    }

    private void setLocalMax(long sessionId, long last) {
        this.getMsgInfo().setMaxMsgId(sessionId, last);
    }

    /**
     * Keys are "SOURCE:sessionId", e.g. "GROUP:42". Static and unsynchronized, so shared by every
     * processor.
     */
    private static ArrayList pendingKeys = new ArrayList();

    public static void setDownloading(MessageSource source, long sessionId,
                                      boolean value) {
        String key = buildKey(source, sessionId);

        if (value) {
            // Adding the same key twice has no effect, so one false clears the key.
            if (!pendingKeys.contains(key)) {
                pendingKeys.add(key);
            }
        } else {
            Iterator<String> iterator = pendingKeys.iterator();
            while (iterator.hasNext()) {
                String allKeys = iterator.next();
                if (allKeys.equals(key)) {
                    iterator.remove();
                }
            }
        }
    }

    public static boolean isDownloading(MessageSource source, long sessionId) {
        return pendingKeys.contains(buildKey(source, sessionId));
    }

    private static String buildKey(MessageSource source, long sessionId) {
        return source.name() + ":" + sessionId;
    }

    private void setPendingMsgId(long sessionId, long msgId) {
        this.getMsgInfo().setPendingMsgId(sessionId, msgId);
    }

    // 总入口
    @Override
    public final void process(IMessageNode msg, long sessionId,
                              MessageSource source) {
        processServerMessages(msg, sessionId, source, true);
    }

    public final void processServerMessages(IMessageNode msg, long sessionId,
                                            MessageSource source, boolean countUnread) {
        long last = Long.parseLong(TextUtils.isEmpty(msg.getLastMsgId()) ? "0" : msg.getLastMsgId());
        // msgid must be numeric; an empty last id counts as 0.
        long msgid = Long.parseLong(msg.getMsgId());

        long localMax = getLocalMax(sessionId);
        L.info("\u5f00\u59cb\u5904\u7406\u670d\u52a1\u5668\u4e0b\u53d1\u7684\u6d88\u606f(session id :%d, source:%s)", sessionId, source.name());

        // Already held locally (or older): nothing is stored. With localMax 0 the session is only
        // marked unread.
        if (msgid <= localMax) {
            L.info("server.msgid(%d) <= local.max(%d)", msgid, localMax);

            if (localMax == 0) {
                this.getMsgInfo().markUnread(sessionId, true);
            }

            onServerMessage(msg);
        } else if (last == localMax || localMax == 0) {
            // 添加历史消息成功就修改max值
            L.info("server.last(%d) == local.max(%d) || local.last == 0, update...",
                    last, localMax);

            // The max is raised before saveAndCount runs.
            this.getMsgInfo().setMaxMsgId(sessionId, msgid);
            saveAndCount(msg);

            L.info("\u5904\u7406\u7ed3\u675f");
        } else {
            // 需要重新获取消息
            L.info("server.last(%d) > local.max(%d) (need obtain lost messages)",
                    last, localMax);

            // Gap: e.g. local 10 but last 15 means messages 11..15 are missing and must be fetched
            // from localMax.
            onMessagesLost(msg);

            // A fetch is already running; store msgid as pending so that fetch asks again when it
            // ends below it.
            if (isDownloading(source, sessionId)) {
                setPendingMsgId(sessionId, msgid);
                L.info("is downloading, set pending(%d)", msgid);
                return;
            } else {
                setDownloading(source, sessionId, true);

                Iq iq = ObtainMessage.buildObtainMessageIq(source, sessionId,
                        localMax);
                new IqNodeMessage(iq, new ObtainMessageImpl(sessionId, source,
                        countUnread) {
                    @Override
                    public final void onMessagesObtained(List list) {
                        super.onMessagesObtained(list);
                        MessageProcessorImpl.this.onLostMessagesObtained(sessionId, rebuilding);
                    }

                    @Override
                    public final void onSuccess(XMPPNode result) {
                        super.onSuccess((Iq) result);
                        MessageProcessorImpl.this.onFinish();
                    }

                    private void isMatchingResponse(Iq result) {
                        super.onSuccess(result);
                        MessageProcessorImpl.this.onFinish();
                    }
                }) {
                    @Override
                    public void onStatusChanged(int statusCode) {
                        super.onStatusChanged(statusCode);
                        // These status codes end the request, so the flag is cleared; otherwise
                        // later gaps would only set pending and never fetch.
                        switch (statusCode) {
                            case 3:
                            case 5:
                            case 6:
                                setDownloading(source, sessionId, false);
                                break;
                        }
                    }
                }.send();
            }

            L.info("\u5904\u7406\u7ed3\u675f");
        }
    }
}
