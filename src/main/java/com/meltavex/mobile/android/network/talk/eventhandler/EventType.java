/*
 * Lists the kinds of event queued to the event thread, each paired with the AbstractEvent instance
 * that owns it. The ordinal becomes the message what code, so reordering constants changes which
 * code each kind uses.
 */
package com.meltavex.mobile.android.network.talk.eventhandler;

import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ConnectionEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.DirectEvent;

public enum EventType {
    /**
     * 直接发送接收的消息
     */
    DIRECT(new DirectEvent()),
    /**
     * 在线消息
     */
    ACTION(new ActionEvent()),
    /**
     * 数据库操作事件 
     */
    DB(new DBEvent()),
    /**
     * 联网通知
     */
    CONNECTION(new ConnectionEvent());

    final AbstractEvent event;

    private EventType(AbstractEvent event) {
        this.event = event;
    }
}
