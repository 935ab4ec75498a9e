/*
 * Network callback for one add-friend request made by sendAddRequest. It only forwards the reply
 * and the request to RecommendAdapter$6$1 through runOnUiThread, so item state changes and
 * notifyDataSetChanged happen on the UI thread.
 */
package com.meltavex.mobile.android.loginfree;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class RecommendAdapter$6 implements INetResponse {
    final RecommendAdapter adapter;
    final LoginFreeItem item;

    RecommendAdapter$6(RecommendAdapter recommendAdapter, LoginFreeItem item) {
        this.adapter = recommendAdapter;
        this.item = item;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue jsonValue) {
        this.adapter.activity.runOnUiThread(new RecommendAdapter$6$1(this, jsonValue, request));
    }
}
