package com.meltavex.mobile.android.chat.utils;

import android.os.Handler;

import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Repeatedly refreshes every queued message every 300 ms while the queue is non-empty and
 * scheduled is set.
 */
public class ChatUpdateViewsRunnable implements Runnable {
    //将需要加入刷新队列的message 加入刷新队列这里
    private List messages = new LinkedList();

    private Handler handler = null;

    private boolean scheduled = false;

    public ChatUpdateViewsRunnable(Handler mainHandler) {
        handler = mainHandler;
    }

    private void addMessage(ChatMessageModel m) {
        messages.add(m);
    }
    //简单的清除刷新队列
    public final void clear() {
        messages.clear();
        scheduled = false;
    }
    //入队
    public final void enqueue(ChatMessageModel m) {
        // Duplicates are ignored. Only the first enqueue after an idle period posts the runnable,
        // so there is never more than one posted loop from here.
        if (!messages.contains(m)) {
            messages.add(m);
        }
        if (!scheduled) {
            scheduled = true;
            handler.post(this);
        }
    }
    //从刷新队列中移除一个消息
    public final void removeMessage(ChatMessageModel m) {
        messages.remove(m);
        // Removing the last message cancels the pending callback and clears scheduled, so the next
        // enqueue starts a fresh loop.
        if (messages.size() == 0) {
            scheduled = false;
            handler.removeCallbacks(this);
        }
    }

    /** The voice message is heard for the first time: it is stored as played. */
    public final void markPlayed(ChatMessageModel m) {
        m.getHistory().data1 = MessageHistory.VOICE_PLAYED;
        m.getHistory().save();
    }

    /** The voice message went out: its row stops animating and hides the retry button. */
    public final void showSent(ChatMessageModel m) {
        removeMessage(m);
        m.notifyUpdate(3, 0);
    }

    /** The voice message is not out (yet): its row stops animating; a failed one shows the retry button. */
    public final void showUnsent(ChatMessageModel m) {
        removeMessage(m);
        m.notifyUpdate(m.getHistory().status == MessageStatus.SEND_FAILED ? 2 : 3, 0);
    }

    @Override
    public void run() {
        // A run already posted before clear() sees scheduled false and does nothing.
        if (scheduled) {
            Iterator it = messages.iterator();
            while (it.hasNext()) {
                ChatMessageModel m = (ChatMessageModel) it.next();
                m.notifyUpdate(0, 0);
            }
            if (messages.size() == 0) {
                scheduled = false;
            } else {
                handler.postDelayed(this, 300);
            }
        }
    }
}
