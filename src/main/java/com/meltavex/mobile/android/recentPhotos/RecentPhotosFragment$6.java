/*
 * Handles the reply to the request that clears the recent-photo count. Null replies, non-object
 * replies and replies that Methods.handleErrorCode rejects end silently. A result of 1 broadcasts
 * the count action with extra count 0 through the fragment's activity.
 */
package com.meltavex.mobile.android.recentPhotos;

import android.content.Intent;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class RecentPhotosFragment$6 implements INetResponse {
    private RecentPhotosFragment fragment;

    RecentPhotosFragment$6(RecentPhotosFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResponse(INetRequest request, JsonValue value) {
        JsonObject obj;
        int result;
        if (value == null) {
            return;
        }
        if (!(value instanceof JsonObject)) {
            return;
        }
        obj = (JsonObject) value;
        if (!Methods.handleErrorCode(obj, false)) {
            return;
        }
        result = (int) obj.getNum("result");
        if (result == 1) {
            Intent intent = new Intent("com.meltavex.mobile.android.desktop.recentPhoto.count");
            intent.putExtra("count", 0);
            this.fragment.getActivity().sendBroadcast(intent);
        }
    }
}
