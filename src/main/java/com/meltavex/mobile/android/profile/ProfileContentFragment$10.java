/*
 * Network callback for a tab's list request. It ignores responses that are not JSON objects or
 * fail the fragment's current-tab check, then stores the total count and reads the array named by
 * the fragment's listTag. Both outcomes of the error-code check log refresh timing, then post
 * either ProfileContentFragment$10$1 on success or ProfileContentFragment$10$2 on failure, and in
 * both cases post ProfileContentFragment$10$3 last.
 */
package com.meltavex.mobile.android.profile;

import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.StackLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ProfileContentFragment$10 implements INetResponse {
    final ProfileContentFragment fragment;

    ProfileContentFragment$10(ProfileContentFragment profilecontentfragment) {
        this.fragment = profilecontentfragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // A dropped response changes no fragment state at all, including totalCount.
        if (this.fragment.isCurrentTabRequest(iNetRequest) && (jsonValue instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            // The count is read before the error check, so it is stored even when the response is
            // then treated as a failure.
            this.fragment.totalCount = (int) jsonObject.getNum("count");
            JsonArray array = jsonObject.getJsonArray(this.fragment.listTag);
            if (Methods.handleErrorCode(jsonObject, false)) {
                // Elapsed time is milliseconds since lastRequestTime narrowed to int, e.g. a
                // request stamped 850 ms earlier logs 850; the last argument is "1" while
                // refreshing and "2" otherwise.
                StatisticsManager.newsFeedRefreshStatistics(1, (int) (System.currentTimeMillis() - this.fragment.lastRequestTime), String.valueOf(40), String.valueOf(this.fragment.isRefreshing ? 1 : 2));
                StackLayout.lastLoadTime = System.currentTimeMillis();
                this.fragment.runOnUi(new ProfileContentFragment$10$1(this, array, jsonObject));
                // Runs on the calling thread right after posting, not inside the posted runnable.
                this.fragment.isDataLoaded = false;
            } else {
                StatisticsManager.newsFeedRefreshStatistics(1, (int) (System.currentTimeMillis() - this.fragment.lastRequestTime), String.valueOf(40), String.valueOf(this.fragment.isRefreshing ? 1 : 2));
                this.fragment.runOnUi(new ProfileContentFragment$10$2(this, jsonObject));
            }
            this.fragment.runOnUi(new ProfileContentFragment$10$3(this));
        }
    }
}
