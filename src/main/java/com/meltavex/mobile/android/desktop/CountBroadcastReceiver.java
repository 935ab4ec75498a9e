package com.meltavex.mobile.android.desktop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.network.talk.db.BaseTalkDao;

/**
 * The desktop's count receivers. Each broadcast becomes a message for DesktopActivity's handler:
 * 0 news count, 1 places (arg1), 2 chat (arg1), 3 app centre (arg1), 4 recent photos (arg1).
 */
public class CountBroadcastReceiver {

    /**
     * Set by the places menu item: true while the daily place check is due, so the place count is
     * shown; false shows 0.
     */
    public static boolean lbsUpdateDue = true;

    private final Handler handler;

    public CountBroadcastReceiver(Handler handler) {
        this.handler = handler;
    }

    private void send(int what, int count, Bundle data) {
        Message msg = handler.obtainMessage(what, count, 0);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /** The news count is counted again when the screen comes on. */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                send(0, 0, null);
            }
        }
    };

    public BroadcastReceiver newsPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            send(0, 0, null);
        }
    };

    public BroadcastReceiver poiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            send(1, intent.getIntExtra("count", 0), null);
        }
    };

    /** The chat broadcast carries no count: the unread total is read from the chat sessions. */
    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int count;
            try {
                count = BaseTalkDao.getUnShieldTotalUnreadCount();
            } catch (RuntimeException e) {
                count = 0;
            }
            Bundle data = new Bundle();
            data.putBoolean("clear_chat_notification",
                    intent.getBooleanExtra("clear_chat_notification", false));
            send(2, count, data);
        }
    };

    public BroadcastReceiver appCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            send(3, intent.getIntExtra("count", 0), null);
        }
    };

    public BroadcastReceiver recentPhotoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            send(4, intent.getIntExtra("count", 0), null);
        }
    };
}
