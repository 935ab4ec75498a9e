/*
 * On each broadcast, if a network is available and some network is connected, it does several
 * things. It fetches news when a session key exists, starts the push service if not running, sends
 * the "manul_send_queue" broadcast, and starts the logged-out news service for users who are not
 * logged in. When the active network is missing, failing over or unavailable, pending
 * contact-photo notifications are dismissed. When the stored version differs from the current
 * versionName and an active network exists, it requests an update notice. The version is recorded
 * only if the reply has result 1.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meltavex.mobile.android.contact.PhotoDownLoadNotification;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.talk.NewsListAction;
import com.meltavex.mobile.android.ui.PullUnloginNewsService;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class AutoStarter extends BroadcastReceiver {
    private static final String TAG = "AutoStarter";

    /**
     * Reassigned on every onReceive. The response callback reads this field when it runs, not a
     * copy taken at request time.
     */
    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ConnectivityManager connectivityManager = (ConnectivityManager)context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // The active network being available is not enough; the loop also needs at least one
            // network in the CONNECTED state.
            boolean isConnected = false;
            for (NetworkInfo info : infos) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    isConnected = true;
                    break;
                }
            }
            
            if (isConnected) {
                // News is fetched only when ServiceProvider.sessionKey holds a value.
                if (!TextUtils.isEmpty(ServiceProvider.sessionKey)) {
                    NewsListAction.fetchNews();
                }
                // Started only when the service's static isRunning flag is false.
                if (!NewsPushService.isRunning) {
                    context.startService(new Intent(context, NewsPushService.class));
                }
                context.sendBroadcast(new Intent("manul_send_queue"));
                //未登陆用户启动独立的新鲜事服务
                boolean isCurrentUserLogined = preferences
                    .contains("is_login") ? preferences
                    .getBoolean("is_login",
                            false) : false;
                // A missing "is_login" key counts the same as false. So the logged-out news
                // service starts unless the user is logged in or the service is already running.
                if (!isCurrentUserLogined && !PullUnloginNewsService.isRunning) {
                    Intent unloginNewsService = new Intent(context,
                            PullUnloginNewsService.class);
                    context.startService(unloginNewsService);
                }
            }
        }
        //连接状态断开时清除当前的通知
        if ((networkInfo != null && (networkInfo.isFailover() || !networkInfo
                .isAvailable())) || networkInfo == null) {
            // Runs whether or not the block above ran. A null active network, a failover or an
            // unavailable network each lead here.
            PhotoDownLoadNotification contactWatcher = PhotoDownLoadNotification
                    .getInstance(context);
            if (contactWatcher.hasPendingContacts()) {
                contactWatcher.dismissNotifications();
            }
        }
        //发现客户端是从旧版更新时发起通知用户的请求
        String currentAppVersion = Variables.appVersion;
        // Variables.appVersion is filled from the package's versionName once and then reused by
        // later receives. If the lookup fails, currentAppVersion stays empty and the comparison
        // below still runs.
        if (TextUtils.isEmpty(currentAppVersion)) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    currentAppVersion = packageInfo.versionName;
                    Variables.appVersion = currentAppVersion;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        String latestSetuped = preferences.getString(
                "auto_start_activity_version",
                null);

        // The notice is requested when no version has been recorded or the recorded one differs
        // from the current versionName. It needs an active network, but not necessarily a
        // connected one.
        if ((TextUtils.isEmpty(latestSetuped) || !latestSetuped
                .equals(currentAppVersion)) && networkInfo != null) {
            // Captured as final, so the callback records the version seen when the request was
            // made.
            final String version = currentAppVersion;
            try {
                INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest req,
                                           JsonValue response) {
                        // Any result other than 1 leaves the stored version unchanged, so the
                        // request is repeated on a later receive.
                        int result = (int) ((JsonObject) response).getNumber("result");
                        if (result == 1) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(
                                    "auto_start_activity_version",
                                    version);
                            editor.commit();
                        }
                    }
                };
                // An exception while sending is printed and swallowed. The version is then not
                // recorded and the request is tried again next time.
                ServiceProvider.requestUpdateNotice(Variables.deviceId,
                        2, response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
