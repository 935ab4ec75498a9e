/*
 * Location callback for one nearby load: on success it stores the fix in the fragment, then starts
 * the nearby request with the flags it was built with.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.utils.json.JsonObject;

class LbsHomeFragment$5
implements BaseLocationImpl.LocateStatusListener {
    private LbsHomeFragment fragment;
    private boolean newQuery;
    private boolean pulldown;

    LbsHomeFragment$5(LbsHomeFragment fragment, boolean isNewQuery, boolean isPulldown) {
        this.fragment = fragment;
        this.newQuery = isNewQuery;
        this.pulldown = isPulldown;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onLocateSuccess(long lat, long lon, JsonObject locateInfo, int deflect, boolean storeLocation, boolean isLBSCacheUseful) {
        // The location is stored first, so requestNearbyData reads the new lat, lon and deflect.
        this.fragment.setLocationState(lat, lon, locateInfo, deflect, isLBSCacheUseful);
        LbsHomeFragment.startNearbyRequest(this.fragment, this.newQuery, this.pulldown, storeLocation);
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onStop() {
    }
}
