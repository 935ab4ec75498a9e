/*
 * Android Application subclass that publishes itself through static fields and getters, and on
 * start sets up crash handling and the talk manager and appends message and room handlers to
 * ActionEvent.actionQueue. The constructor sets instance and context before onCreate runs, so the
 * static getters return this object as soon as the platform constructs it. The four anonymous room
 * handlers cast each incoming node to Presence, run the inherited handling and then broadcast the
 * shared chatSoftMessageIntent. A main-looper Handler is created lazily, by getMainHandler or by
 * onCreate, whichever runs first.
 */
package com.meltavex.mobile.android.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.meltavex.mobile.android.chat.RenrenGroupChatMessage;
import com.meltavex.mobile.android.chat.RenrenInfoMessage;
import com.meltavex.mobile.android.chat.RenrenPresenceMessage;
import com.meltavex.mobile.android.chat.RenrenSingleChatMessage;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.network.talk.actions.action.InvitedNewRoomAction;
import com.meltavex.mobile.android.network.talk.actions.action.NotifyRoomInfoAction;
import com.meltavex.mobile.android.network.talk.actions.action.SomeoneKickedAction;
import com.meltavex.mobile.android.network.talk.actions.action.SomeoneQuitRoomAction;
import com.meltavex.mobile.android.network.talk.eventhandler.actions.ActionEvent;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Presence;
import com.meltavex.mobile.android.talk.CommonMessageAction;
import com.meltavex.mobile.android.talk.GroupSysMessageAction;
import com.meltavex.mobile.android.talk.NewsStatusAction;
import com.meltavex.mobile.android.talk.NotifyAction;
import com.meltavex.mobile.android.talk.SnMsgAction;
import com.meltavex.mobile.android.talk.SpecialFocusAction;
import com.meltavex.mobile.android.talk.StatusNotificationAction;

public class RenrenApplication extends Application {

    /**
     * Both fields hold this object; they stay null until the platform constructs the application.
     */
    public static Application instance;
    public static Context context;
    /**
     * One Handler bound to the main looper, so runnables posted to it run on the UI thread
     * whatever thread posts them.
     */
    private static Handler mainHandler = null;


    /**
     * Lazily creates the main-looper handler when onCreate has not set it yet.
     */
    public static Handler getMainHandler() {
        // Same null check as in onCreate, so whichever path runs first creates the handler and the
        // other reuses it.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * new global instance
     */
    public RenrenApplication() {
        super();
        // Set here rather than only in onCreate so static lookups work from the moment of
        // construction.
        instance = this;
        context = this;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Returns instance, the same object that the context field holds, typed as Application.
     */
    public static Application getContext() {
        return instance;
    }

    /**
     * One Intent with action "chat_soft_message_action" and no extras, reused by every room
     * handler below for each broadcast.
     */
    static final Intent chatSoftMessageIntent = new Intent("chat_soft_message_action");
    /**
     * A single slot: set replaces the reference and get returns whatever was last set, or null
     * before any set.
     */
    private Bitmap cachedBitmap = null;
    public final void setCachedBitmap(Bitmap b) {
        cachedBitmap = b;
    }
    public final Bitmap getCachedBitmap() {
        return cachedBitmap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        instance = this;
        // The talk manager is initialized before any handler is queued and before the
        // registerMessage calls further down.
        TalkManager.INSTANCE.init(instance);
        // These two objects are both appended to actionQueue and registered with TalkManager, so
        // one instance serves both roles.
        RenrenSingleChatMessage singleChatMessage = new RenrenSingleChatMessage();
        RenrenGroupChatMessage multiChatMessage = new RenrenGroupChatMessage();
        // 注册动作
        // 1、跟房间有关的信息
        ActionEvent.actionQueue.add(new InvitedNewRoomAction() { // 邀请加入房间

            @Override
            public void handle(XMPPNode node) {
                // The cast assumes room-invite nodes are Presence; any other node type throws
                // ClassCastException here.
                this.processRoomInvite((Presence) node);
            }

            @Override
            public void processRoomInvite(Presence presence) {
                // The inherited invite handling runs first, and the broadcast is sent only after
                // it returns without throwing.
                super.processRoomInvite(presence);
                RenrenApplication.getInstance().sendBroadcast(chatSoftMessageIntent);
            }

        });
        ActionEvent.actionQueue.add(new SpecialFocusAction());
        ActionEvent.actionQueue.add(new CommonMessageAction());
        ActionEvent.actionQueue.add(new SomeoneQuitRoomAction() { // 某些人退出房间

            @Override
            public void handle(XMPPNode node) {
                this.handleQuit((Presence) node);
            }

            @Override
            public void handleQuit(Presence presence) {
                super.handleQuit(presence);
                RenrenApplication.getInstance().sendBroadcast(chatSoftMessageIntent);
            }

        });
        ActionEvent.actionQueue.add(new SomeoneKickedAction() { // 某些人被踢出了房间

            @Override
            public void handle(XMPPNode node) {
                this.handleKick((Presence) node);
            }

            @Override
            public void handleKick(Presence presence) {
                super.handleKick(presence);
                RenrenApplication.getInstance().sendBroadcast(chatSoftMessageIntent);
            }

        });
        ActionEvent.actionQueue.add(new NotifyRoomInfoAction() { // 告知房间基本信息

            @Override
            public void handle(XMPPNode node) {
                this.handleRoomInfo((Presence) node);
            }

            @Override
            public void handleRoomInfo(Presence presence) {
                super.handleRoomInfo(presence);
                RenrenApplication.getInstance().sendBroadcast(chatSoftMessageIntent);
            }

        });

        // 2、其他功能
        ActionEvent.actionQueue.add(new StatusNotificationAction());
        ActionEvent.actionQueue.add(singleChatMessage);  // 单聊消息
        ActionEvent.actionQueue.add(multiChatMessage);
        ActionEvent.actionQueue.add(new RenrenInfoMessage());
        ActionEvent.actionQueue.add(new RenrenPresenceMessage());
        ActionEvent.actionQueue.add(new NewsStatusAction());
        ActionEvent.actionQueue.add(new GroupSysMessageAction());
        ActionEvent.actionQueue.add(new NotifyAction());
        ActionEvent.actionQueue.add(new SnMsgAction());
        TalkManager.registerMessage(singleChatMessage);
        TalkManager.registerMessage(multiChatMessage);
        // Only creates the handler if getMainHandler has not already done so.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // 崩溃处理
        crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

    }

}
