/*
 * Network callback for the nearby index request: it parses the result array into groups, takes a
 * badge count from one group and list rows from another, and posts every UI change to the
 * activity's UI thread. Group "2" supplies the badge, the count of its label whose id is 2. Group
 * "3" supplies the rows: its labels are appended to fragment.items, which is cleared first on a
 * new query. After a parsed result the adapter is refreshed and the progress bar hidden, and the
 * refresh and load-more states end for every response that passes the first check.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.lbs.parser.NearbyIndexData;
import com.meltavex.mobile.android.lbs.parser.NearbyLabelsData;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;

class LbsHomeFragment$6
implements INetResponse {
    final LbsHomeFragment fragment;
    final boolean newQuery;

    LbsHomeFragment$6(LbsHomeFragment fragment, boolean isNewQuery) {
        this.fragment = fragment;
        this.newQuery = isNewQuery;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // A detached fragment or a body that is not an object returns here before any UI work, so
        // the pull and load-more states are not ended for it.
        if (this.fragment.getActivity() == null || !(response instanceof JsonObject)) {
            return;
        }
        JsonObject jsonObject = (JsonObject)response;
        // Only when handleErrorCode returns true are the location, badge and rows updated.
        if (Methods.handleErrorCode(jsonObject, false)) {
            this.fragment.updateLocation(jsonObject);
            JsonArray poiArray = jsonObject.getJsonArray("result");

            if (poiArray != null) {
                final int itemCount = poiArray.size();
                JsonObject[] indexGroupArr = new JsonObject[itemCount];
                poiArray.copyInto(indexGroupArr);
                final ArrayList indexGroupArr2 =new ArrayList();
                for(JsonObject integ:indexGroupArr){
                  indexGroupArr2.add(NearbyIndexData.fromJson(integ));
                }
                // Items are cleared only on a new query; a load-more appends to the rows already
                // held.
                if (this.newQuery) {
                    this.fragment.items.clear();
                }
                for (int i = 0; i < itemCount; i++) {
                  String specialGroup = ((NearbyIndexData)indexGroupArr2.get(i)).groupId;
                  if(specialGroup.equals("2")){

                    final int numberNow3 = ((NearbyIndexData)indexGroupArr2.get(i)).nearbyLabels.size();

                    for (int specialIndex = 0; specialIndex < numberNow3; specialIndex++) {
                      // If several labels have id 2, each one posts an update, and every posted
                      // runnable shows the last count, because each reads badgeCount when it runs.
                      if(2 == ((NearbyLabelsData)((NearbyIndexData)indexGroupArr2.get(i)).nearbyLabels.get(specialIndex)).labelId){
                        fragment.badgeCount = ((NearbyLabelsData)((NearbyIndexData)indexGroupArr2.get(i)).nearbyLabels.get(specialIndex)).count;
                        fragment.activity2.runOnUiThread(new LbsHomeFragment$6$1(this));
                      }
                    }
                  }
                  if(specialGroup.equals("3")){
                    final int numberNow2 = ((NearbyIndexData)indexGroupArr2.get(i)).nearbyLabels.size();
                    for (int flag = 0; flag < numberNow2; flag++) {
                      fragment.items.add(((NearbyIndexData)indexGroupArr2.get(i)).nearbyLabels.get(flag));
                    }
                  }
                }
                // Posted only when a result array came back, so a reply without one leaves the
                // shown rows unchanged.
                this.fragment.activity2.runOnUiThread(new LbsHomeFragment$6$2(this));
            }
            this.fragment.activity2.runOnUiThread(new LbsHomeFragment$6$3(this));
        }
        // Runs even after a failed error-code check, so once a response gets this far the pull and
        // load-more indicators stop.
        this.fragment.activity2.runOnUiThread(new LbsHomeFragment$6$4(this));
    }
  }
