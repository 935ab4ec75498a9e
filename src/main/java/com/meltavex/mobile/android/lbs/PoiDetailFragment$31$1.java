/*
 * Handles the response to a point photo upload started by the upload handler.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.publisher.InputPublisherFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiDetailFragment$31$1 implements INetResponse {
    private final PoiDetailFragment$31 handler;

    PoiDetailFragment$31$1(PoiDetailFragment$31 handler) {
        this.handler = handler;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        // When the fragment has no activity, everything is skipped, including the finish callback,
        // so nothing runs after the page is gone.
        if (this.handler.fragment.getActivity() != null) {
            if (response != null && response instanceof JsonObject && Methods.handleRequestError(iNetRequest, (JsonObject) response)) {
                // Only a JSON object response accepted by handleRequestError counts as success.
                // Success calls onFavoriteSuccess, shows the lbs_poi_favorite_added toast and
                // reports publish success.
                PoiDetailFragment.onFavoriteSuccess(this.handler.fragment);
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.lbs_poi_favorite_added), true);
                InputPublisherFragment.onPublishSucceeded();
            }
            // Publish finished is reported after both success and failure, as long as the fragment
            // is attached.
            InputPublisherFragment.onPublishFinished();
        }
    }
}
