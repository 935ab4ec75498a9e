/*
 * Base for location-aware list fragments: it creates a ScrollOverListView and a BaseLocationImpl
 * helper, and keeps the current location in lat, lon, deflect and locateInfo. Subclasses call
 * createContentView first, then attach listView to their own layout, because this method returns
 * null. The lifecycle methods resume, stop and shut down the helper, and the create, resume and
 * destroy steps all need locationHelper to exist. updateLocation and setLocationState change the
 * location, and requestNearby sends it with nearby requests.
 */
package com.meltavex.mobile.android.lbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.lbs.parser.LocateInfoData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

public class LbsBaseFragment extends BaseSecondFragment {

    public ScrollOverListView listView;

    protected boolean needLocate = true;

    /**
     * Set in onCreate; createContentView passes it to the helper and list, so onCreate must come
     * first.
     */
    public Activity activity;

    protected JsonObject locateInfo = null;

    /**
     * 255000000L is the starting value that resetLocation restores and that updateLocation checks
     * to tell whether a coordinate is already held; lon uses the same value.
     */
    protected long lat = 255000000L;

    protected long lon = 255000000L;

    protected int deflect = 0;

    /**
     * While false, the first coordinate accepted by updateLocation is also saved to LocationCache;
     * it is then set true, so later ones are not saved.
     */
    protected boolean storeLocation;

    protected BaseLocationImpl locationHelper;

    /**
     * Returns null: it only prepares locationHelper and listView, and leaves listView unattached
     * to any parent.
     */
    @SuppressLint("NewApi")
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {

        locationHelper = new BaseLocationImpl(activity);

        locationHelper.loadPrefs();
        // Subclasses may change this mode after calling super, as FriendVisitedFragment does with
        // setMode(true, true).
        locationHelper.setMode(true, false);
        locationHelper.setLocationEnabled(true);
        locationHelper.setCacheCheck(false);
        listView = new ScrollOverListView(activity);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        listView.setAddStatesFromChildren(true);
        listView.setItemsCanFocus(true);

		if (Methods.isSdkAtLeast(9)) { // if is android sdk > 2.2, then call the overScroll method
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
        
        listView.setDivider(null);
        listView.setFocusableInTouchMode(false);
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        return null;
    }

    public void refresh() {

    }

    @Override
    public void onResult(int resultCode,Bundle arguments) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("latGps", lat);
        outState.putLong("lonGps", lon);
        outState.putInt("need2deflect", deflect);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    /**
     * Needs locationHelper from createContentView, so the view must be built before the first
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        locationHelper.resume();

    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.stopLocate();

    }

    public void returnTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public final ScrollOverListView getListView() {
        return listView;
    }

    // 从缓存位置信息中读取位置
    public final void loadLocationState() {
        // Copies the helper's cached result and status; lat and lon stay unchanged.
        locateInfo = locationHelper.getLastResult();
        storeLocation = locationHelper.isWaiting();
        deflect = locationHelper.getLocateStatus();
    }

    @Override
    public void clearSessions() {

    }

    /**
     * Overwrites every location field without conditions, unlike updateLocation.
     */
    public final void setLocationState(long curLat, long curLon,
                                       JsonObject locateInfo, int deflectStatus, boolean isWaitingLocate) {
        lat = curLat;
        lon = curLon;
        this.locateInfo = locateInfo;
        storeLocation = isWaitingLocate;
        deflect = deflectStatus;
    }

    /**
     * A nested "locateInfo" object takes priority over the flat keys "lat_gps", "lon_gps" and
     * "need2deflect". A null object changes nothing.
     */
    public final void updateLocation(JsonObject jo) {
        if (jo != null) {

            long tmpLat = 255000000L;
            long tmpLon = 255000000L;
            int tmpDeflect = 0;
            if (jo.containsKey("locateInfo")) {
                LocateInfoData locateInfo = LocateInfoData
                        .fromJson(jo.getJsonObject("locateInfo"));

                tmpLat = locateInfo.latGps != 255000000L ? locateInfo.latGps
                        : 255000000L;
                tmpLon = locateInfo.lonGps != 255000000L ? locateInfo.lonGps
                        : 255000000L;
                tmpDeflect = locateInfo.needDeflect;

            } else {

                if (jo.containsKey("lat_gps")) {
                    tmpLat = jo.getNum("lat_gps", 255000000L);
                }

                if (jo.containsKey("lon_gps")) {
                    tmpLon = jo.getNum("lon_gps", 255000000L);
                }

                if (jo.containsKey("need2deflect")) {
                    tmpDeflect = (int) jo.getNum("need2deflect");
                }

            }

            // Example: lat and lon still hold 255000000L and the input gives 100 and 200; both are
            // taken, locateInfo is cleared, and if storeLocation is false the pair is saved to
            // LocationCache.
            if (tmpLat != 255000000L && tmpLon != 255000000L && lat == 255000000L
                    && lon == 255000000L) {
                lat = tmpLat;
                lon = tmpLon;
                locateInfo = null;
                deflect = tmpDeflect;
                Methods.recordEvent(null, "=====lat==" + tmpLat + " lon "
                        + tmpLon + " store " + (!storeLocation));
                if (!storeLocation) {
                    LocationCache cache = new LocationCache();
                    cache.updateTime = System.currentTimeMillis();
                    cache.latitude = tmpLat;
                    cache.longitude = tmpLon;
                    cache.needToDeflect = tmpDeflect;
                    LocationCache.save(cache, activity, false);

                }
                storeLocation = true;
            } else if (tmpLat != 255000000L && tmpLon != 255000000L) {
                lat = tmpLat;
                lon = tmpLon;
                locateInfo = null;
                deflect = tmpDeflect;
                storeLocation = true;
            }
        }
    }

    /**
     * Applies the same rule as the end of updateLocation, taking coordinates directly instead of
     * from JSON.
     */
    private void cacheLocation(long tmpLat, long tmpLon, int tmpDeflect) {
        // 如果简要信息里没有经纬度,则使用localtion

        if (tmpLat != 255000000L && tmpLon != 255000000L && lat == 255000000L
                && lon == 255000000L) {
            lat = tmpLat;
            lon = tmpLon;
            locateInfo = null;
            deflect = tmpDeflect;
            Methods.recordEvent(null, "=====lat==" + tmpLat + " lon " + tmpLon
                    + " store " + (!storeLocation));
            if (!storeLocation) {
                LocationCache cache = new LocationCache();
                cache.updateTime = System.currentTimeMillis();
                cache.latitude = tmpLat;
                cache.longitude = tmpLon;
                cache.needToDeflect = tmpDeflect;
                LocationCache.save(cache, activity, false);

            }
            storeLocation = true;
        } else if (tmpLat != 255000000L && tmpLon != 255000000L) {
            lat = tmpLat;
            lon = tmpLon;
            locateInfo = null;
            deflect = tmpDeflect;
            storeLocation = true;
        }
    }

    /**
     * Restores lat and lon to their starting value, but sets deflect to 1 where the field starts
     * at 0, and stops further location attempts via needLocate.
     */
    public final void resetLocation() {
        lat = 255000000L;
        lon = 255000000L;
        locateInfo = null;
        deflect = 1;
        needLocate = false;
    }

    public final void requestNearby(String pids, String sources, int page) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue jv) {

            }
        };

        // The current location goes with the request; note that getNearby takes lon before lat.
        ServiceProvider.getNearby(response, pids, sources, page, locateInfo, lon, lat,
                deflect, false);
    }

    public final void requestNearbyWithType(String pids, String type,
                                               String sources, int page) {
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue jv) {

            }
        };

        // As in requestNearby, lon is passed before lat.
        ServiceProvider.getNearbyWithType(response, pids, sources, type, page, locateInfo, lon,
                lat, deflect, false);
    }

@Override
public void onDestroy(){
    super.onDestroy();
    // The helper exists only once createContentView has run, hence the null check.
    if(locationHelper != null){
        locationHelper.stopService();
    }
}
}
