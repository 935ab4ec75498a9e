/*
 * Click listener for the header's send button. It takes a GeoPoint from the activity's map view
 * and splits it into two ints. It then requests a static map, with ChatPoiActivity$1$1 handling
 * the reply.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.mapbar.android.maps.GeoPoint;
import com.meltavex.mobile.android.service.ServiceProvider;

class ChatPoiActivity$1 implements View.OnClickListener {
	final ChatPoiActivity activity;
    ChatPoiActivity$1(ChatPoiActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        final GeoPoint center = activity.mapView.c();
        final int lat = center.a(), lon = center.b();
        // lat is widened to double to compare with 255E6. onLocationChanged rejects the degree
        // value 255 in the same way before the map is centred.
        if(lat == 0 || lat == 255E6 || lon == 0) {
            return;
        }
        // The same two ints go to the request and to the response handler, which needs them for
        // the broadcast.
        ServiceProvider.getStaticMap(new ChatPoiActivity$1$1(this,lat,lon), lat, lon, 11, false);
    }
}
