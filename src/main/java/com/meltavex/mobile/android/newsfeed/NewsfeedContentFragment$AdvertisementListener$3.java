/*
 * Opens a link that an ad page asked to show in a new window. The session key is added as an sid
 * query parameter when the link's host is the app's own domain or a subdomain of it. H5 ads then
 * go out through a VIEW intent, and all others go to the fragment's openAdUrl with false.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.meltavex.mobile.android.utils.Variables;

import java.util.Locale;

class NewsfeedContentFragment$AdvertisementListener$3 implements Runnable {
    private String url;
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$3(NewsfeedContentFragment$AdvertisementListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void run() {
        String mUrl = this.url;
        // Only a matching host gets the sid, so the session key is not added to links for other
        // hosts. Example: a link with no query gains ?sid= and the key, while one already holding
        // a query gains &sid= instead.
        if (isSessionHost(this.url)) {
            if (this.url.contains("?")) {
                mUrl = mUrl + "&sid=" + Variables.sessionKey;
            } else {
                mUrl = mUrl + "?sid=" + Variables.sessionKey;
            }
        }
        // H5 ads go to an external viewer through a plain VIEW intent; nothing opens if no app
        // handles it.
        if (this.listener.fragment.adIsH5) {
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            try {
                this.listener.fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can view this link.
            }
            return;
        }
        NewsfeedContentFragment.openAdUrl(this.listener.fragment, mUrl, false);
    }

    /**
     * Lowercasing with a fixed locale makes the compare case-insensitive regardless of the device
     * language. A url with no parsable host returns false and gets no sid.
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
