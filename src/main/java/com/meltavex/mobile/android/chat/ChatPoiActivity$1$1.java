/*
 * Handles the reply to the static-map request made by the send button. On success it broadcasts a
 * chat_poi_action intent with the chosen point in degrees and the returned map URL, then closes
 * the map screen. Otherwise it shows a no-data toast.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.content.Intent;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatPoiActivity$1$1 implements INetResponse {
    private ChatPoiActivity$1 listener;
    /**
     * Latitude and longitude in integer millionths of a degree, as passed in by the click
     * listener. They are divided by 1E6 only when broadcast.
     */
    private int lat;
    private int lon;

	ChatPoiActivity$1$1(ChatPoiActivity$1 listener, int lat, int lon) {
		super();
		this.listener = listener;
		this.lat = lat;
		this.lon = lon;
	}

	@Override
    public final void onResponse(INetRequest req, JsonValue response) {
        JsonObject json = (JsonObject) response;
        if(Methods.handleRequestError(req, json)) {
            final String url = json.getString("static_MapUrl");
            final Intent intent = new Intent("chat_poi_action");
            // Converts millionths of a degree to degrees: 31500000 becomes 31.5.
            intent.putExtra("lat", lat / 1E6);
            intent.putExtra("lon", lon / 1E6);
            intent.putExtra("address", "");
            intent.putExtra("mapurl", url);
            RenrenApplication.getInstance().sendBroadcast(intent);
            // listener.activity is the ChatPoiActivity that built the click listener. It is
            // finished only after the broadcast has gone out.
            listener.activity.finish();
        } else {
            Methods.showAppToast(R.string.common_no_data, true);

        }
    }
}
