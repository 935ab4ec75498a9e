/*
 * Task that requests the point data again for the fragment's current pid, passing false then true
 * as flags.
 */
package com.meltavex.mobile.android.lbs;

class PoiDetailFragment$32 implements Runnable {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$32(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        PoiDetailFragment.requestPoiData(this.fragment, this.fragment.pid, false, true);
    }
}
