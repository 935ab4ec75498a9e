/*
 * Runnable that opens PoiFragment for a POI taken from an Intent's extras. It uses 0 when d is
 * missing and 255000000 for a missing coordinate.
 */
package com.meltavex.mobile.android.places;

import android.content.Intent;

class PoiListFragment$7 implements Runnable {
    private PoiListFragment outer;
    private Intent intent;

    PoiListFragment$7(PoiListFragment PoiListFragment,Intent intent) {
        outer = PoiListFragment;
        this.intent = intent;
    }

    @Override
    public void run() {
        PoiFragment.openPoi(outer.activity, intent.getStringExtra("pid"), intent.getIntExtra("d", 0), intent.getLongExtra("lat_gps", 255000000L), intent.getLongExtra("lon_gps", 255000000L), 0, intent.getStringExtra("poi_name") ,false);
    }
}
