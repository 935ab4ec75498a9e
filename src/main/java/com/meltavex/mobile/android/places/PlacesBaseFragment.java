/*
 * Base fragment for place screens. createContentView builds a location helper and a full-size list
 * view, onResume starts the helper and onPause stops it, and the current GPS position is kept in
 * latGps and lonGps. A coordinate equal to 255000000L means no position, and clearLocation
 * restores that state. applyLocation and applyLocationObject accept a new position, and the first
 * one that arrives while locationStored is false is also saved, with a timestamp, to
 * PreferenceLocationCache. onSaveState writes the position and deflect flag to the bundle, and
 * refresh is left for subclasses.
 */
package com.meltavex.mobile.android.places;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.utils.json.JsonObject;

public class PlacesBaseFragment extends BaseSecondFragment {
    protected boolean autoLocate = true;
    protected boolean locationStored = false;
    /**
     * Created in createContentView. onResume, onPause and restoreLocation all dereference it, so
     * that method must run before they do.
     */
    protected BaseLocationImpl locationHelper;

    protected JsonObject locationData = null;
    ScrollOverListView listView;

    private static int modeDefault = 1;
    private static int modeAlternate = 2;

    private static int sCounter;
    protected Activity activity;

    /**
     * Starts at 255000000L (no coordinate). The apply methods take the first-arrival path, which
     * saves to the cache, only while both fields still hold this value.
     */
    protected long latGps = 255000000L;
    protected long lonGps = 255000000L;

    protected int need2Deflect = 1;

    @Override
    public void onSetup() {

    }

    public void refresh() {
        // 由子类实现
    }

    public final ScrollOverListView getListView() {
        return listView;
    }

    /**
     * Copies the helper's location data, consumed flag and status into the fragment.
     * locationHelper must already exist.
     */
    public final void restoreLocation() {
        locationData = locationHelper.getLocationData();
        locationStored = locationHelper.isConsumed();
        need2Deflect = locationHelper.getStatus();
    }

    /**
     * Besides resetting the position, this turns autoLocate off and leaves locationStored
     * unchanged.
     */
    public final void clearLocation() {
        latGps = 255000000L;
        lonGps = 255000000L;
        locationData = null;
        need2Deflect = 1;
        autoLocate = false;
    }

    @Override
    public void onResult(int requestCode, Bundle extras) {

    }

    public final void setLocation(long latitude, long longitude, JsonObject locationData, int need2Deflect, boolean locationStored) {
        this.latGps = latitude;
        this.lonGps = longitude;
        this.locationData = locationData;
        this.locationStored = locationStored;
        this.need2Deflect = need2Deflect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is captured here because createContentView passes it to the location helper and
        // to the list view.
        activity = getHostActivity();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        locationHelper = new BaseLocationImpl(activity);
        locationHelper.initialize();
        locationHelper.setOptions(true, false);
        locationHelper.setPrimaryFlag(true);
        locationHelper.setSecondaryFlag(false);
        listView = new ScrollOverListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setAddStatesFromChildren(true);
        listView.setItemsCanFocus(true);
        // setOverScrollMode is called only on SDK 9 and later, where View provides it.
        if (Methods.isSdkAtLeast(9)) {
            listView.setOverScrollMode(ScrollOverListView.OVER_SCROLL_NEVER);
        }
        // No divider, a zero cache colour hint and no fading edge, so the list draws only what its
        // rows draw.
        listView.setDivider(null);
        listView.setFocusableInTouchMode(false);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        locationHelper.start();
    }

    @Override
    public void onSaveState(Bundle outState) {
        // The keys are latGps, lonGps and need2deflect (lower-case d), and any code that reads
        // them back must use the same spelling.
        outState.putLong("latGps", latGps);
        outState.putLong("lonGps", lonGps);
        outState.putInt("need2deflect", need2Deflect);
        super.onSaveState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.stop();
    }

    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @ProguardKeep
    public void returnTopScroll() {
        if (listView != null) {
            listView.checkScrollToTop();
        }
    }

    /**
     * Nothing changes if either coordinate is 255000000L. If no position is held yet, the new one
     * is taken and, when locationStored is false, cached with the current time. If a position is
     * already held, it is replaced without caching. In both cases locationData is cleared and
     * locationStored becomes true. For example, with latGps unset, a first call caches the
     * position and a second call only replaces it.
     */
    private void applyLocation(long latitude, long longitude, int need2Deflect) {
        if (latitude != 255000000L 
                && longitude != 255000000L 
                && latGps == 255000000L
                && lonGps == 255000000L) {
            this.latGps = latitude;
            this.lonGps = longitude;
            locationData = null;
            this.need2Deflect = need2Deflect;

            Methods.recordEvent(null, "=====lat==" + latitude + " lon " + longitude + " store " + (!locationStored));

            if (!locationStored) {
                PreferenceLocationCache cache = new PreferenceLocationCache();
                cache.time = System.currentTimeMillis();
                cache.lat = latitude;
                cache.lon = longitude;
                cache.needDeflect = need2Deflect;
                PreferenceLocationCache.save(cache, this.activity, false);
            }
            locationStored = true;
        } else if (latitude != 255000000L && longitude != 255000000L) {
            this.latGps = latitude;
            this.lonGps = longitude;
            locationData = null;
            this.need2Deflect = need2Deflect;
            locationStored = true;
        }
    }

    /**
     * Follows the same two cases as applyLocation. lat_gps and lon_gps default to 255000000L when
     * missing, so such an object changes nothing. need2deflect is read as a long and cast to int,
     * and a null object is ignored.
     */
    public final void applyLocationObject(JsonObject locationObject) {
        if (locationObject != null) {
            long latGps = locationObject.getNum("lat_gps", 255000000L);
            long lonGps = locationObject.getNum("lon_gps", 255000000L);
            int need2Deflect = (int) locationObject.getLong("need2deflect");
            if (latGps != 255000000L 
                    && lonGps != 255000000L 
                    && this.latGps == 255000000L 
                    && this.lonGps == 255000000L) {
                this.latGps = latGps;
                this.lonGps = lonGps;
                locationData = null;
                this.need2Deflect = need2Deflect;

                Methods.recordEvent(null, "=====lat==" + latGps + " lon " + lonGps + " store " + (!locationStored));

                if (!locationStored) {
                    PreferenceLocationCache cache = new PreferenceLocationCache();
                    cache.time = System.currentTimeMillis();
                    cache.lat = latGps;
                    cache.lon = lonGps;
                    cache.needDeflect = need2Deflect;
                    PreferenceLocationCache.save(cache, this.activity, false);
                }
                locationStored = true;
            } else if (latGps != 255000000L && lonGps != 255000000L) {
                this.latGps = latGps;
                this.lonGps = lonGps;
                locationData = null;
                this.need2Deflect = need2Deflect;
                locationStored = true;
            }
        }
    }

}
