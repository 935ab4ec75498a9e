/*
 * Callback for the server lookup that turns raw locate data into a position; only a NOERROR result
 * is parsed into LocateResultResponseData and passed on, any other result is dropped.
 */
package com.meltavex.mobile.android.newsfeed;

import android.util.Pair;

import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement;
import com.meltavex.mobile.android.friends.nearby.BaseNearbyUserFragement$NoErrorResult;
import com.meltavex.mobile.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class NewsfeedContentFragment$44$1 implements INetResponse {
    final NewsfeedContentFragment$44 outer;

    NewsfeedContentFragment$44$1(NewsfeedContentFragment$44 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        Pair pair = BaseNearbyUserFragement.parseResult(value);
        switch ((BaseNearbyUserFragement$NoErrorResult) pair.first) {
            case NOERROR:
                LocateResultResponseData data = LocateResultResponseData.parse((JsonObject) pair.second);
                // Posted through runOnUiThread, so the fragment's location fields and handler are
                // used from the UI thread.
                this.outer.fragment.runOnUiThread(new NewsfeedContentFragment$44$1$1(this, data));
            default:
        }
    }
}
