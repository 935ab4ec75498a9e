/*
 * Background thread that parses a JSON string and hands the result to an INetResponse, so a string
 * can go through the same handler a network reply uses.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

class PoiListFragment$12 extends  Thread{
    private PoiListFragment fragment;
    private String json;
    private INetResponse response;

    /**
     * The fragment argument is not stored, so the fragment field stays null.
     */
    PoiListFragment$12(PoiListFragment poiListFragment, String str, INetResponse iNetResponse) {
        json = str;
        response = iNetResponse;
    }

    @Override
    public void run() {
        JsonValue value = JsonParser.parse(json);
        // The request argument is always null here, so the handler gets no request object.
        response.onResponse(null, value);
    }
}
