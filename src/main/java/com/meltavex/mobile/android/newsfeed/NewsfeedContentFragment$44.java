/*
 * Location listener for the newsfeed fragment. On a fix it either asks the server to resolve the
 * raw locate data, handled by NewsfeedContentFragment$44$1, or converts the microdegree values
 * itself. It then caches the position, stamps lastLocationTime, reports it when it moved beyond
 * 0.01 degrees and saves the last reported position. Failure, timeout and stop take no action.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.lbs.BaseLocationImpl$LocateStatusListener;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

class NewsfeedContentFragment$44 implements BaseLocationImpl$LocateStatusListener {
    final NewsfeedContentFragment fragment;

    NewsfeedContentFragment$44(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onLocateSuccess(long latitudeE6, long longitudeE6, JsonObject locateData, int locateType, boolean flag, boolean secondFlag) {
        // 255000000 in both coordinates means no fix; resolve the position from the raw locate data
        if (latitudeE6 == 255000000L && longitudeE6 == 255000000L) {
            ServiceProvider.getLocateResult(locateData.toJsonString(), new NewsfeedContentFragment$44$1(this));
        } else {
            // Inputs are microdegrees: 39915000 becomes 39.915.
            this.fragment.cachedLatitude = (double) latitudeE6 / 1000000.0D;
            this.fragment.cachedLongitude = (double) longitudeE6 / 1000000.0D;
            NewsfeedContentFragment.lastLocationTime = System.currentTimeMillis();
            double lonDelta = this.fragment.cachedLongitude - this.fragment.lastLongitude;
            double latDelta = this.fragment.cachedLatitude - this.fragment.lastLatitude;
            // Reporting is skipped only when both deltas are at most 0.01; a move over 0.01 on
            // either axis triggers a report.
            if (!(Math.abs(lonDelta) > 0.01D) && !(Math.abs(latDelta) > 0.01D)) {
                this.fragment.refreshHandler.sendEmptyMessage(3);
            } else {
                ServiceProvider.reportLocation(this.fragment.serviceCallback, String.valueOf(this.fragment.cachedLatitude), String.valueOf(this.fragment.cachedLongitude), false);
                // Recomputed from the E6 inputs, which gives the same values as the cached ones
                // just set.
                this.fragment.lastLatitude = (double) latitudeE6 / 1.0E6D;
                this.fragment.lastLongitude = (double) longitudeE6 / 1.0E6D;
            }

            // Runs in both branches, so even a fix that is not reported refreshes the stored time.
            this.fragment.prefs.edit().putString(Variables.lastUpdateTime + "lastLon", String.valueOf(this.fragment.lastLongitude)).commit();
            this.fragment.prefs.edit().putString(Variables.lastUpdateTime + "lastLat", String.valueOf(this.fragment.lastLatitude)).commit();
            this.fragment.prefs.edit().putLong(Variables.lastUpdateTime + "lastTime", NewsfeedContentFragment.lastLocationTime).commit();
        }
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onStop() {
    }
}
