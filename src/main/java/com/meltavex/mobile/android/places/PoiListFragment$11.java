/*
 * Handles a nearby-POI page reply while the host activity exists. On a successful code it applies
 * the response, copies count and page size into the fragment and sets the shared loadingState. It
 * then turns poi_list into PoiItemDataModel objects and passes them to PoiListFragment$11$1 on the
 * UI handler. It then posts $11$2, posts $11$3 only when the coordinates pass the check, advances
 * pageNumber and checks for an empty list. Errors go to handleErrorResponse, loading is cleared in
 * both cases, and a load-more request that has a footer finally gets PoiListFragment$11$5.
 */
package com.meltavex.mobile.android.places;

import android.text.TextUtils;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class PoiListFragment$11 implements INetResponse {

    final PoiListFragment fragment;

    final boolean loadMore;

    PoiListFragment$11(PoiListFragment poiListFragment, boolean loadMore) {
        fragment = poiListFragment;
        this.loadMore = loadMore;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, final JsonValue jsonValue) {
        // With no host activity the reply is dropped entirely, including the footer step at the
        // end.
        if (fragment.getHostActivity() != null) {
            if (jsonValue != null && (jsonValue instanceof JsonObject)) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                if (Methods.handleErrorCode(jsonObject, false)) {
                    final boolean isLoadMore = loadMore;
                    fragment.applyResponse(jsonObject);
                    final long latGps = jsonObject.getLong("lat_gps");
                    final long lonGps = jsonObject.getLong("lon_gps");
                    fragment.totalCount = jsonObject.getLong("count");
                    fragment.pageSize = jsonObject.getLong("page_size");
                    Variables.loadingState = (int) jsonObject.getLong("locate_type");
                    fragment.pageLimit.setLimit(20);
                    final JsonArray poiArray = jsonObject.getJsonArray("poi_list");
                    JsonObject[] array = null;
                    // Without poi_list no item list is posted, but $11$2, the optional $11$3, the
                    // page increment and the empty check still run.
                    if (poiArray != null) {
                        array = new JsonObject[poiArray.size()];
                        poiArray.copyInto(array);
                        final ArrayList list = new ArrayList();
                        for (int length = array.length, i = 0; i < length; i++) {
                            final JsonObject poiObject = array[i];
                            list.add(PoiListFragment$PoiItemDataModel.fromJsonObject(poiObject));
                        }
                        // The cached JSON entry is parsed and put at index 0, ahead of the server
                        // items, only on a first-page load and only when cachedPoiJson is
                        // non-empty.
                        if (!TextUtils.isEmpty(fragment.cachedPoiJson) && !isLoadMore) {
                            list.add(0, PoiListFragment$PoiItemDataModel.fromJsonObject((JsonObject)JsonParser.parse(fragment.cachedPoiJson)));
                        }
                        fragment.uiHandler.post(new PoiListFragment$11$1(this, list));
                    }
                    fragment.uiHandler.post(new PoiListFragment$11$2(this));
                    // Both coordinates must differ from 255000000; for example, lat_gps equal to
                    // 255000000 with any lon_gps skips $11$3, so nearbyItems are not appended.
                    if (latGps != 255000000L && lonGps != 255000000L) {
                        fragment.uiHandler.post(new PoiListFragment$11$3(this));
                    }
                    // pageNumber advances once per successful reply, whether or not poi_list was
                    // present.
                    fragment.pageNumber++;
                    fragment.activity.runOnUiThread(new PoiListFragment$11$4(this));
                } else {
                    PoiListFragment.handleErrorResponse(fragment, jsonObject, loadMore);
                }
                // Runs after success and error alike, but only for a JSON object reply.
                PoiListFragment.setLoading(fragment, false);
            }
            // First-page loads, or a missing footer, stop here; a load-more reply reaches the
            // footer completion even when it was null or not an object.
            if (!loadMore || fragment.loadingFooter == null) {
                return;
            }
            fragment.activity.runOnUiThread(new PoiListFragment$11$5(this));
        }
    }
}
