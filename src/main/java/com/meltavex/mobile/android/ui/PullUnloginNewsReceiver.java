/*
 * Handles the repeating alarm broadcast: when the is_login preference is false it requests news
 * for logged-out users and turns an accepted JSON reply into a status bar notification, and once
 * logged in it cancels the alarm instead. The notification's PendingIntent carries linkId and
 * html5_url to PullUnloginNotificationReceiver, which picks the screen to open on tap.
 */
package com.meltavex.mobile.android.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class PullUnloginNewsReceiver extends BroadcastReceiver {

    private boolean isLoggedIn = false;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        context.toString();

        // A missing key reads as false, so an install that never logged in is treated as logged
        // out.
        isLoggedIn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_login", false);

        if (!isLoggedIn) {
            ServiceProvider.getUnloginNews(new INetResponse() {

                @Override
                public final void onResponse(INetRequest request, JsonValue response) {
                    context.toString();
                    String responseLog = "Alarm response: " + response.toJsonString();
                    // Replies that are not JSON objects are dropped, and an object is used only
                    // when Methods.handleErrorCode accepts it.
                    if (response instanceof JsonObject) {
                        JsonObject jo = (JsonObject)response;
                        if (Methods.handleErrorCode(jo, false)) {
                            String title = jo.getString("title");
                            String content = jo.getString("news");
                            // A missing linkId becomes 0, which the notification receiver treats
                            // as opening the app; the long is narrowed to int.
                            int id = (int) jo.getNum("linkId", 0L);
                            // A missing URL is sent as an empty string rather than null.
                            String html5Url = jo.getString("html5_url") == null ? "" : jo.getString("html5_url");
                            showUnLoginNotification(context, id, title, content, html5Url);
                        }
                    }
                }
            });

        } else {
            cancelAlarm();
        }
    }

    private static void showUnLoginNotification(Context context, int noti_id, String title, String content,
            String html5Url) {
        Methods.recordWarning("Alarm showUnLoginNotification");
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();

        notification.icon = R.drawable.app_icon;
        notification.tickerText = content;

        notification.when = System.currentTimeMillis();

        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, PullUnloginNotificationReceiver.class);

        Methods.recordWarning("target id: " + noti_id);

        intent.putExtra("targetId", noti_id);
        intent.putExtra("html5Url", html5Url);

        // The resource string must parse as an integer; the same number is the request code and
        // the notification id, so each new notification replaces the last one and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        int id = Integer.parseInt(context.getResources().getString( R.string.action_notify_id));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(context, title, content, pendingIntent);
        manager.notify(id, notification);
    }

    private static void cancelAlarm() {
        Context appContext = RenrenApplication.getApplication();
        AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(
                Context.ALARM_SERVICE);

        // Request code 0, flags 0 and this component rebuild the PendingIntent
        // PullUnloginNewsService registers, so cancel matches that alarm.
        Intent intent = new Intent(appContext, PullUnloginNewsReceiver.class);

        PendingIntent pi = PendingIntent.getBroadcast(appContext.getApplicationContext(),
                0, intent, 0);

        alarmManager.cancel(pi);
    }
}
