/*
 * Handles navigation requests from an ad page, adding the session key as sid for the app's own
 * hosts just as the new-window handler does. H5 ads then open through the host activity's openUrl,
 * and others through openAdUrl with false.
 */
package com.meltavex.mobile.android.newsfeed;

import android.net.Uri;

import com.meltavex.mobile.android.utils.Variables;

import java.util.Locale;

class NewsfeedContentFragment$AdvertisementListener$4 implements Runnable {
    private String url;
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$4(NewsfeedContentFragment$AdvertisementListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        String mUrl = this.url;
        if (isSessionHost(this.url)) {
            if (this.url.contains("?")) {
                mUrl = mUrl + "&sid=" + Variables.sessionKey;
            } else {
                mUrl = mUrl + "?sid=" + Variables.sessionKey;
            }
        }
        // On this path, H5 links go to the host activity's openUrl instead of an external VIEW
        // intent.
        if (this.listener.fragment.adIsH5) {
            this.listener.fragment.getHostActivity().openUrl(mUrl);
        } else {
            NewsfeedContentFragment.openAdUrl(this.listener.fragment, mUrl, false);
        }
    }

    /**
     * This is the same host test as in the new-window handler: the exact host or any subdomain,
     * compared in lowercase.
     */
    private static boolean isSessionHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("social.example") || host.endsWith(".social.example");
    }
}
