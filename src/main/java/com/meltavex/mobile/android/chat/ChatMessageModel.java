/*
 * Wraps a stored chat message with the display state of its list row and handles sending and
 * re-sending it. setHistory copies the fields the row reads and, for feed-to-talk messages, splits
 * data0 into feed fields. One CObserver, the row view, is bound at a time through setObserver, and
 * notifyUpdate and setState pass changes to it on the main thread. send saves the message as
 * sending, posts it through a ChatResponsableMessage, and its BaseSendAction saves success or
 * failure and tells the MessageSendCallBack.
 */
package com.meltavex.mobile.android.chat;

import android.os.Looper;
import android.text.TextUtils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.utils.CObserver;
import com.meltavex.mobile.android.chat.utils.CSubject;
import com.meltavex.mobile.android.chat.utils.MessageSendCallBack;
import com.meltavex.mobile.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.mobile.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.mobile.android.network.talk.db.MessageDirection;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

/**
 * One message row of a chat list: wraps its stored MessageHistory, keeps the row's display state
 * (voice state, play start, time flag) and tells the bound ChatItemView of changes.
 */
public class ChatMessageModel implements CSubject {
    /** Messages further apart than this show their send time again. */
    private static final long TIME_GROUP_GAP = 5 * 60 * 1000L;

    private MessageHistory history;
    private MessageSendCallBack sendCallBack;
    public CObserver observer;

    public String content;
    public long timeStamp;
    public long toUid;
    public String audioPath;
    /** Voice state shown by the play button: 0 sent, 1 loading, 2 playing, 3 idle. */
    public int state = 3;
    public long startTime;
    /** Whether this row shows its send time. */
    public boolean enabled;
    public boolean sent;
    public boolean autoplay;
    public boolean retryable;

    // Feed-to-talk fields, read from the "type|feedId|userId|sourceId" layout of data0.
    public int feedType;
    public long expireTime;
    public long duration;
    public boolean showable;
    public String extra2;
    public String extra3;
    public String extra4;
    public String extra5;
    public String extra12;

    public ChatMessageModel(MessageHistory history) {
        setHistory(history);
    }

    public final MessageHistory getHistory() {
        return history;
    }

    public final void setHistory(MessageHistory h) {
        history = h;
        // Text and voice messages both keep their payload in data0, so content and audioPath hold
        // the same value.
        content = h.data0;
        timeStamp = h.timeStamp;
        audioPath = h.data0;
        // toUid is set only for a non-empty all-digit session id; otherwise it keeps its earlier
        // value.
        if (h.sessionId != null && TextUtils.isDigitsOnly(h.sessionId) && h.sessionId.length() > 0) {
            toUid = Long.parseLong(h.sessionId);
        }
        if (h.type == MessageType.FEED_TO_TALK && h.data0 != null) {
            readFeed(h);
        }
    }

    private void readFeed(MessageHistory h) {
        // The bar is escaped because split takes a regex; with fewer than four parts every feed
        // field keeps its default.
        String[] ids = h.data0.split("\\|");
        if (ids.length < 4) {
            return;
        }
        // A part that is not a number becomes 0 here, and a feed type of 0 falls to the default
        // case, which is not showable.
        feedType = parseInt(ids[0]);
        expireTime = parseLong(ids[2]);
        duration = parseLong(ids[3]);
        extra12 = h.data1;
        extra2 = h.data2;
        extra3 = h.data3;
        extra4 = h.data3;
        extra5 = h.data5;
        switch (feedType) {
        case 102: case 2003: case 2032: case 103: case 2004: case 2036:
        case 104: case 2009: case 2035: case 107: case 2005: case 110: case 2006:
            showable = true;
            break;
        case 502: case 2008:
            showable = "1".equals(h.data3);
            break;
        default:
            showable = false;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isTimedOut(long last, long now) {
        // The absolute value makes the order of the two times irrelevant; messages 6 minutes apart
        // give true, and exactly 5 minutes gives false.
        return Math.abs(now - last) > TIME_GROUP_GAP;
    }

    public final void setSendCallBack(MessageSendCallBack callBack) {
        sendCallBack = callBack;
    }

    public final MessageSendCallBack getSendCallBack() {
        return sendCallBack;
    }

    public final void setObserver(CObserver o) {
        // The previous row is unsubscribed before the new one subscribes, so a model has only one
        // bound row at a time.
        if (observer != null && observer != o) {
            observer.unsubscribe();
        }
        // the row lets go of its previous message first, which may be this one
        if (o != null) {
            o.subscribe(this);
        }
        observer = o;
    }

    @Override
    public final void removeObserver(CObserver o) {
        if (observer == o) {
            observer = null;
        }
    }

    /** Passes a display change to the bound row, on the main thread. */
    public final void notifyUpdate(final int status, final int index) {
        // A call from another thread posts itself to the main handler and runs there again, so the
        // observer is only called on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            RenrenApplication.getMainHandler().post(new Runnable() {
                public void run() {
                    notifyUpdate(status, index);
                }
            });
            return;
        }
        CObserver o = observer;
        if (o != null) {
            o.onStateChanged(status, index);
        }
    }

    public final void setState(int s) {
        state = s;
        CObserver o = observer;
        // The state is always stored, but the row is told only on the main thread; a change from
        // another thread shows when the row next reads state.
        if (o != null && Looper.myLooper() == Looper.getMainLooper()) {
            o.setVoiceState(s, history.direction);
        }
    }

    public final void setStatus(MessageStatus status) {
        history.status = status;
    }

    /** Seconds of the voice left to play, or -1 when it is not playing or has ended. */
    public final int getRemainingPlayTime() {
        if (startTime == 0) {
            return -1;
        }
        int total = history.playTime == null ? 0 : history.playTime.intValue();
        // Elapsed time is rounded down to whole seconds; for example, playTime 10 after 3.5 s
        // gives 7, and after 11 s it gives -1.
        int left = total - (int) ((System.currentTimeMillis() - startTime) / 1000);
        return left < 0 ? -1 : left;
    }

    /** Stores the message as sending and sends it; the callback hears start, success or failure. */
    public final void send2() {
        send(history, sendCallBack);
    }

    /** Tells the sender of a secret image that it was read. */
    public static void sendReadSecret(MessageHistory secret) {
        // The notice is sent with no callback, so nothing hears how it went.
        send(secretNotice(secret, MessageType.READ_SECRET), null);
    }

    /** Tells the sender of a secret image that it was captured on screen. */
    public static void sendCaptureScreenSecret(MessageHistory secret) {
        send(secretNotice(secret, MessageType.CAPTURE_SREEN_SECRET), null);
    }

    private static MessageHistory secretNotice(MessageHistory secret, MessageType type) {
        MessageHistory h = new MessageHistory();
        h.type = type;
        h.direction = MessageDirection.SEND_TO_SERVER;
        h.source = secret.source;
        h.sessionId = secret.sessionId;
        h.room = secret.room;
        h.speaker = secret.speaker;
        // The notice names the secret message by its msgKey as text, and carries the secret's
        // data1.
        h.data0 = String.valueOf(secret.msgKey);
        h.data1 = secret.data1;
        return h;
    }

    private static void send(final MessageHistory h, final MessageSendCallBack callBack) {
        h.direction = MessageDirection.SEND_TO_SERVER;
        // The message is saved as sending before it goes out, so the row shows it as in progress.
        h.status = MessageStatus.SEND_ING;
        h.save();
        if (callBack != null) {
            callBack.onSendStart();
        }
        final BaseSendAction action = new BaseSendAction(h) {
            @Override
            public void updateSession() {
                h.status = MessageStatus.SEND_SUCCESS;
                h.save();
                if (callBack != null) {
                    callBack.onSendSuccess();
                }
            }

            @Override
            public void onAckFailed() {
                h.status = MessageStatus.SEND_FAILED;
                h.save();
                if (callBack != null) {
                    callBack.onSendFailed();
                }
            }

            @Override
            public void resend() {
                // A resend goes through the full send again, saving the message as sending and
                // calling onSendStart once more.
                send(h, callBack);
            }
        };
        new ChatResponsableMessage(h.getMessageNode(), action) {
            @Override
            public void onStatusChanged(int status) {
                super.onStatusChanged(status);
                // Statuses 3 and 5 are handled as a failed acknowledgement, which saves
                // SEND_FAILED and calls onSendFailed.
                if (status == 3 || status == 5) {
                    action.onAckFailed();
                }
            }
        }.send();
    }
}
