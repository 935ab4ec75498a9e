/*
 * Location listener that, once a fix arrives, updates the fragment through onLocateResult and then
 * requests the first page of nearby POIs. It chooses the last argument from the fragment's
 * lastErrorCode. The start, failure and cancel callbacks do nothing, so a failed or cancelled
 * locate sends no POI request.
 */
package com.meltavex.mobile.android.places;

import com.meltavex.mobile.utils.json.JsonObject;

class PoiListFragment$17 implements BaseLocationImpl$LocateStatusListener {

    private PoiListFragment outer;

    PoiListFragment$17(PoiListFragment PoiListFragment) {
        outer = PoiListFragment;
    }
    
    @Override
    public final void onStart() {
    }

    @Override
    public final void onLocated(long lon, long lat, JsonObject addrObject,
            int result, boolean fromCache, boolean locationChanged) {
        outer.onLocateResult(lon, lat, addrObject, result, locationChanged);
        // lastErrorCode is read after onLocateResult, so any value that call sets is used. For
        // example, 383 sends 411, 391 or 10107 send 410, 622 passes through, and any other code,
        // such as 0, sends 390.
        if (outer.lastErrorCode == 383) {
            PoiListFragment.requestPois(outer, false, null, fromCache, 411);
        }
        else if(outer.lastErrorCode == 10107 ||
                outer.lastErrorCode == 391){
            PoiListFragment.requestPois(outer, false, null, fromCache, 410);
        }

        else if (outer.lastErrorCode == 622) {
            PoiListFragment.requestPois(outer, false, null, fromCache, 622);
        }

        else {
            PoiListFragment.requestPois(outer, false, null, fromCache, 390);
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onCancel() {
    }

}
