/*
 * Applies a server-resolved location on the UI thread: it caches the coordinates on the fragment,
 * stamps the shared lastLocationTime, reports the position only when it moved more than 0.01
 * degrees from the last reported one, and saves the last reported position and time.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;

class NewsfeedContentFragment$44$1$1 implements Runnable {
    private NewsfeedContentFragment$44$1 outer;
    private LocateResultResponseData data;

    NewsfeedContentFragment$44$1$1(NewsfeedContentFragment$44$1 outer, LocateResultResponseData data) {
        this.outer = outer;
        this.data = data;
    }

    @Override
    public void run() {
        this.outer.outer.fragment.cachedLatitude = this.data.latitude;
        this.outer.outer.fragment.cachedLongitude = this.data.longitude;
        NewsfeedContentFragment.lastLocationTime = System.currentTimeMillis();
        double lonDelta = this.outer.outer.fragment.cachedLongitude - this.outer.outer.fragment.lastLongitude;
        double latDelta = this.outer.outer.fragment.cachedLatitude - this.outer.outer.fragment.lastLatitude;
        // Example: last latitude 39.900 and new 39.915 give a delta of 0.015, over 0.01, so the
        // location is reported; a 0.005 shift on both axes only sends message 3.
        if (!(Math.abs(lonDelta) > 0.01D) && !(Math.abs(latDelta) > 0.01D)) {
            this.outer.outer.fragment.refreshHandler.sendEmptyMessage(3);
        } else {
            ServiceProvider.reportLocation(this.outer.outer.fragment.serviceCallback, String.valueOf(this.outer.outer.fragment.cachedLatitude), String.valueOf(this.outer.outer.fragment.cachedLongitude), false);
            // The last position moves only when a report is sent, so small drifts add up against
            // it until one axis passes the threshold.
            this.outer.outer.fragment.lastLatitude = this.data.latitude;
            this.outer.outer.fragment.lastLongitude = this.data.longitude;
        }

        // Keys carry the Variables.lastUpdateTime prefix; the saved lon/lat are the last reported
        // values, which may differ from the cached ones.
        this.outer.outer.fragment.prefs.edit().putString(Variables.lastUpdateTime + "lastLon", String.valueOf(this.outer.outer.fragment.lastLongitude)).commit();
        this.outer.outer.fragment.prefs.edit().putString(Variables.lastUpdateTime + "lastLat", String.valueOf(this.outer.outer.fragment.lastLatitude)).commit();
        this.outer.outer.fragment.prefs.edit().putLong(Variables.lastUpdateTime + "lastTime", NewsfeedContentFragment.lastLocationTime).commit();
    }
}
