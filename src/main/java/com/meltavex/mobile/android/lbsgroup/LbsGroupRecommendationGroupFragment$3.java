/*
 * Handles the recommendation request's response. A JSON object that passes the request-error check
 * either has its group_list parsed into rows by showGroups, when count is positive, or is reported
 * as empty; a rejected object gets its error toast. Other payload types skip all of that, but
 * every path ends loading and resets the list's pull-down state.
 */
package com.meltavex.mobile.android.lbsgroup;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class LbsGroupRecommendationGroupFragment$3 implements INetResponse {
   final LbsGroupRecommendationGroupFragment fragment;

   LbsGroupRecommendationGroupFragment$3(LbsGroupRecommendationGroupFragment lbsGroupRecommendationGroupFragment) {
      this.fragment = lbsGroupRecommendationGroupFragment;
   }

   @Override
   public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
      if (jsonValue instanceof JsonObject) {
         JsonObject jsonObject = (JsonObject) jsonValue;
         if (Methods.handleRequestError(iNetRequest, jsonObject)) {
            // count is truncated to int, so 0 or any negative value takes the empty branch.
            if (((int) jsonObject.getNum("count")) > 0) {
               JsonArray groupList = jsonObject.getJsonArray("group_list");
               this.fragment.showGroups(groupList);
            } else {
               this.fragment.runOnUiThread(new LbsGroupRecommendationGroupFragment$3$1(this));
            }
         } else {
            this.fragment.runOnUiThread(new LbsGroupRecommendationGroupFragment$3$2(this, jsonObject));
         }
      }
      // Runs after every branch, non-object payloads included, so each response clears the refresh
      // flag.
      this.fragment.isLoading = false;
      this.fragment.listView.scheduleReset();
   }
}
