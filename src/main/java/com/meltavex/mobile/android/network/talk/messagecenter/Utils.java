/*
 * Network helpers: checks of the active network through the system ConnectivityManager, and URLs
 * of users' head images on the talk server, built from Config. The checks answer false on any
 * exception.
 */
package com.meltavex.mobile.android.network.talk.messagecenter;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.mobile.android.network.talk.utils.Config;
import com.meltavex.mobile.android.network.talk.utils.SystemService;

public final class Utils {
    private Utils() {
    }

    public static boolean isNetworkAvailable() {
        try {
            NetworkInfo info = SystemService.getConnectivityManager().getActiveNetworkInfo();
            // A network that is present but not yet connected counts as unavailable.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replies come quickly over wifi, so waiting for them times out sooner there.
     */
    public static boolean useShortTimeout() {
        try {
            NetworkInfo info = SystemService.getConnectivityManager().getActiveNetworkInfo();
            // Only wifi counts; mobile data, no network or an error give false, meaning the long
            // timeout.
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Head image of a user, served by the talk server.
     */
    public static String getHeadUrl(long uid) {
        return "http://" + Config.host + ":" + Config.httpPort + "/head/" + uid;
    }

    /**
     * Head image of a user known by id only; the server answers it with its default image.
     */
    public static String getDefaultHeadUrl(long uid) {
        return getHeadUrl(uid) + "?default=1";
    }
}
