/*
 * Handles a photo upload response by showing a toast.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$33 implements INetResponse {
    private PoiDetailFragment fragment;

    PoiDetailFragment$33(PoiDetailFragment fragment) {
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        // No toast appears when handleRequestError returns false. Otherwise a result of 1 shows
        // the success toast, and any other value shows the failure toast.
        if (Methods.handleRequestError(iNetRequest, (JsonObject) response)) {
            if (((JsonObject) response).getLong("result") == 1) {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.common_uplaod_success), true);
                return;
            }
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.poi_upload_failed), true);
        }
    }
}
