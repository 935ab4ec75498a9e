/*
 * Network callback for the place-list request. It first offers poi_list to the draft-place
 * matcher, stores the info block's name and JSON under a time-prefixed preference key, and keeps
 * the whole response text. If handleErrorCode accepts the response, it applies the returned
 * coordinates, deflect value, info POI and locate type, caches a usable fix and posts state 4.
 * Otherwise, the response goes to handleLocateError.
 */
package com.meltavex.mobile.android.publisher;

import android.text.TextUtils;

import com.meltavex.mobile.android.lbs.LocationCache;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class InputPublisherFragment$PlaceListResponse implements INetResponse{
    private InputPublisherFragment fragment;

	InputPublisherFragment$PlaceListResponse(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }
	
	@Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // Responses arriving after the fragment finishes are dropped.
        if (fragment.activity.isFinishing()) {
            return;
        }
        // A null or non-object response is ignored, with no state change and no error handling.
        if (response != null) {
            if (response instanceof JsonObject) {
                JsonObject map = (JsonObject) response;
                JsonArray jsonArray = map.getJsonArray("poi_list");
                JsonObject temp = map.getJsonObject("info");
                // The list is matched against the draft's place until it has matched once, even
                // when the array is null.
                if(!fragment.poiMatched){
                    fragment.applyPidMatch(jsonArray);
                }
                // The place name and lbs data are stored only when both poi_list and info exist
                // and the name is non-empty.
                if (jsonArray != null
                        && temp != null) {
                    fragment.placeName = temp.getString("poi_name");
                    if (!TextUtils.isEmpty(fragment.placeName)) {
                        fragment.poiExtra = temp.toJsonString();
                        // The key is prefixed with the last update time, so each update time gets
                        // its own cached entry.
                        fragment.defaultPrefs
                                .edit()
                                .putString(
                                        Variables.lastUpdateTime
                                                + "mLbsData",
                                        fragment.poiExtra).commit();
                    }
                }
                // poiListJson is replaced on every object response, including responses that
                // handleErrorCode then rejects.
                fragment.poiListJson = map.toJsonString();
                final JsonObject jsonObject = (JsonObject) response;
                // handleErrorCode is called with false as its second argument, and its result
                // alone picks the success or the error branch.
                if(Methods.handleErrorCode(jsonObject,false)){
                    // 255000000 is the sentinel for a missing coordinate; a location is used only
                    // when both values differ from it.
                    fragment.gpsLat = jsonObject.getNum("lat_gps", 255000000L);
                    fragment.gpsLon = jsonObject.getNum("lon_gps", 255000000L);
                    // need2deflect is read with no default and narrowed to int.
                    fragment.deflectValue = (int) jsonObject.getNum("need2deflect");
                    // applyPoiObject receives the info object again, which is null when the
                    // response has no info block.
                    fragment.applyPoiObject(jsonObject.getJsonObject("info"));
                    int localtype = (int) jsonObject
                            .getNum("locate_type");
                    Variables.loadingState = localtype;
                    // Locate state 20 is set on every accepted response, before the coordinate
                    // check, so it is set even when no usable fix came back.
                    fragment.locator
                            .setLocateState(20);
                    // Example: if lat_gps is absent, gpsLat becomes 255000000, so nothing is
                    // cached and state 4 is not posted.
                    if (fragment.gpsLat != 255000000L
                            && fragment.gpsLon != 255000000L) {
                        Methods.recordEvent(null, "=====lat=="+ fragment.gpsLat+" lon "+fragment.gpsLon+" store "
                                +!fragment.needLocate);
                        // The location is cached only when needLocate is false.
                        if (!fragment.needLocate) {
                            LocationCache locationCache = new LocationCache();
                            // The cache entry is stamped with the current wall-clock time in
                            // milliseconds.
                            locationCache.updateTime = System.currentTimeMillis();
                            locationCache.latitude = fragment.gpsLat;
                            locationCache.longitude = fragment.gpsLon;
                            locationCache.needToDeflect = fragment.deflectValue;
                            LocationCache.save(locationCache, fragment.activity,false);
                        }
                        fragment
                                .postState(4);
                    }
                }else{
                    // A rejected response leaves gpsLat, gpsLon and deflectValue as they were.
                    fragment.handleLocateError(jsonObject);
                }
            }
        }
    }
}
