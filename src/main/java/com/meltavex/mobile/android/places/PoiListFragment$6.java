/*
 * Handles a search reply. On success it records the total and page size, converts poi_list into
 * PoiItemDataModel objects and posts them to PoiListFragment$6$1 for merging. It then compares the
 * pages loaded so far with the total: if more remain it advances searchPage, otherwise it posts
 * PoiListFragment$6$2 to drop the footer. Whenever loadMoreItem exists it finally runs
 * PoiListFragment$6$3 with the result count, including after a failed or non-object reply.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class PoiListFragment$6 implements INetResponse {
    final PoiListFragment fragment;

    final String keyword;

    PoiListFragment$6(PoiListFragment poiListFragment, String str) {
        fragment = poiListFragment;
        keyword =str;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Stays 0 on failure, so a failed page-1 search also shows the no-results hint in $6$3.
        int resultCount = 0;
        if (fragment.getHostActivity() != null) {
            if (jsonValue != null && (jsonValue instanceof JsonObject)) {
                JsonObject jsonObject = (JsonObject) jsonValue;
                // This check receives the request object, which is null when the reply comes
                // through PoiListFragment$12.
                if (Methods.handleRequestError(iNetRequest, jsonObject)) {
                    fragment.searchTotal = jsonObject.getLong("count");
                    fragment.searchPageSize = jsonObject.getLong("page_size");
                    JsonArray poiArray = jsonObject.getJsonArray("poi_list");
                    JsonObject[] poiObjects = null;
                    resultCount = 0;
                    if (poiArray != null) {
                        poiObjects = new JsonObject[poiArray.size()];
                        resultCount = poiObjects.length;
                        poiArray.copyInto(poiObjects);
                        final ArrayList arrayList = new ArrayList();
                        for (JsonObject poiObject : poiObjects) {
                            arrayList.add(PoiListFragment$PoiItemDataModel.fromJsonObject(poiObject));
                        }
                        fragment.uiHandler.post(new PoiListFragment$6$1(this, arrayList));
                    }
                    // Worked example: page size 20 on page 2 gives 40; with a total of 35, 40 >=
                    // 35, so there are no more pages. With a total of 50, searchPage advances to
                    // 3. An empty first page with total 0 keeps searchPage at 1.
                    long loadedCount = fragment.searchPageSize * fragment.searchPage;
                    long total = fragment.searchTotal;
                    if (loadedCount >= total) {
                        Methods.recordEvent((Object) null, "---------no more search result ---------");
                        // Without an adapter there is no footer to remove.
                        if (fragment.poiAdapter == null) {
                        } else {
                            fragment.uiHandler.post(new PoiListFragment$6$2(this, resultCount));
                        }
                    } else {
                        PoiListFragment poiListFragment = fragment;
                        poiListFragment.searchPage = poiListFragment.searchPage + 1;
                    }
                }
            }
            // Runs on success and failure alike, so the footer is always told the load has
            // completed.
            if (fragment.loadMoreItem != null) {
                Methods.recordEvent((Object) null, "--------search notify------------");
                fragment.activity.runOnUiThread(new PoiListFragment$6$3(this, resultCount));
            }
        }
    }
}
