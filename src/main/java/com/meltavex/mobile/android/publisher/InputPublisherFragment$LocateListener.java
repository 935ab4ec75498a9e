/*
 * Location callback for the publisher. On a fix it records the coordinates and deflect data on the
 * fragment. It then either reuses the place saved in the default preferences or calls locateWith
 * to look up places again. Reuse requires the saved flag, a matching need2deflect value and a
 * saved position within range; the saved place then fills placeName, poiJson and poiExtra, and
 * state 4 is posted. A timeout posts state 2, while stop and failure leave everything unchanged.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

class InputPublisherFragment$LocateListener implements BaseLocationImpl.LocateStatusListener {

    private InputPublisherFragment fragment;

    InputPublisherFragment$LocateListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onStop() {
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onLocateSuccess(long lat, long lon,
                                JsonObject jobject, int deflect, boolean isTryRefresh,
                                boolean oldTimeCheck) {
        fragment.gpsLat = lat;
        fragment.gpsLon = lon;
        fragment.deflectData = jobject;
        fragment.deflectValue = deflect;
        // needLocate takes the oldTimeCheck flag; the place-list response later stores the fix in
        // LocationCache only when needLocate is false.
        fragment.needLocate = oldTimeCheck;
        // The saved POI is reused only when both coordinates are valid, the cached flag is set,
        // the deflect value matches and the position is the same.
        if (lat != 255000000L
                && lon != 255000000L
                && fragment.defaultPrefs
                .getBoolean("flag", false)
                && fragment.defaultPrefs
                .getInt("need2deflect", -1) == deflect
                && fragment.isWithinRange(fragment.defaultPrefs
                        .getLong("gps_lat", 255000000L), fragment.defaultPrefs
                        .getLong("gps_lon", 255000000L), lat,
                lon)) {
            // A parse failure leaves selectedPoi as it was; the finally block then decides reuse
            // or fallback.
            try{
            	// The saved POI is read from the data key as JSON text and cast to JsonObject; a
            	// value that is not an object throws here and is caught.
            	fragment.selectedPoi = (JsonObject) JsonParser.parse(fragment.defaultPrefs
    					.getString("data", ""));
            } catch (Exception e) {
                // an unreadable cached entry falls through to the check below
            } finally {
                // A cached POI without place_name triggers the fallback like a cache miss.
                if (fragment.selectedPoi != null
                        && fragment.selectedPoi.getString("place_name") != null) {

                    fragment.placeName = fragment.selectedPoi
                            .getString("place_name");
                    fragment.poiJson = fragment.selectedPoi; // a check-in without words goes to the place shown (publishNow checks poiJson's name)
                    // poiExtra is read from the same time-prefixed key that the place-list
                    // response writes, so it matches the lbs data stored for the current update
                    // time.
                    fragment.poiExtra = fragment.defaultPrefs
                            .getString(
                                    Variables.lastUpdateTime
                                            + "mLbsData", "");
                    fragment
                            .postState(4);
                } else {
                    // On both miss paths, locateWith receives isTryRefresh unchanged.
                    fragment.locateWith(isTryRefresh);
                }
            }

        } else {
            fragment.locateWith(isTryRefresh);
        }
    }

    @Override
    public final void onTimeout() {
        // Timeout sets location status 2.
        fragment.postState(2);
    }
}
