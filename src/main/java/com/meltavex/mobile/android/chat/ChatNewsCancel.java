/*
 * Handles the tap on a chat notification. A uid extra made only of digits cancels that uid's
 * notification and opens its chat through DesktopActivityManager, taking the chat type from the
 * intent or SINGLE when it is absent. Any other intent starts the desktop and hands it the same
 * extras.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.talk.StatusNotificationAction;

/**
 * Opened by a new-message notification: clears the notification and opens the chat with its
 * sender ("uid", "username", "chat_type"); other notices bring the desktop forward with their
 * extras.
 */
public class ChatNewsCancel extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        // Only digits pass this check, so Long.parseLong never sees a sign or a letter; a null or
        // non-numeric uid takes the desktop path below.
        if (uid != null && uid.matches("\\d+")) {
            // The notification id is the uid narrowed to int, so a uid beyond the int range maps
            // to its low 32 bits.
            StatusNotificationAction.cancelNotification(Integer.valueOf((int) Long.parseLong(uid)));
            Object source = intent.getSerializableExtra("chat_type");
            // A missing chat_type, or one of another class, falls back to a one-to-one chat.
            MessageSource chatType = source instanceof MessageSource ? (MessageSource) source : MessageSource.SINGLE;
            DesktopActivityManager.getInstance().openGroupChat(chatType, intent.getStringExtra("username"), uid, this, false);
            return;
        }
        Intent desktop = new Intent(this, DesktopActivity.class);
        // CLEAR_TOP finishes the activities above an existing desktop instead of stacking a second
        // one on top.
        desktop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getExtras() != null) {
            desktop.putExtras(intent.getExtras());
        }
        startActivity(desktop);
        finish();
    }
}
