/*
 * Location listener that passes each fix to onLocateResult and then requests the first page of
 * POIs, forwarding lastErrorCode as it is, with no code mapping. The start, failure and cancel
 * callbacks do nothing.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.utils.json.JsonObject;

class PoiListFragment$2 implements BaseLocationImpl$LocateStatusListener {

    private PoiListFragment outer;

    PoiListFragment$2(PoiListFragment PoiListFragment) {
        outer = PoiListFragment;
    }
    
    @Override
    public final void onStart() {
    }

    @Override
    public final void onLocated(long lon, long lat, JsonObject addrObject,
            int result, boolean fromCache, boolean locationChanged) {
        outer.onLocateResult(lon, lat, addrObject, result, locationChanged);
        // lastErrorCode is read only after onLocateResult has run.
        PoiListFragment.requestPois(outer, false, null, fromCache, outer.lastErrorCode);

    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onCancel() {
    }

}
