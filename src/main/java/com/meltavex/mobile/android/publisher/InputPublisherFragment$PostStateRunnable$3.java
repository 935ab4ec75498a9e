/*
 * Click on the place row while no place name is known. It opens the check-in list through
 * TerminalIndependenceActivity.startFragmentWithBundle, using the same bundle as the named-place
 * click, except that the selected place always comes from selectedPoi.
 */
package com.meltavex.mobile.android.publisher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class InputPublisherFragment$PostStateRunnable$3 implements View.OnClickListener {
    private InputPublisherFragment$PostStateRunnable outer;

    InputPublisherFragment$PostStateRunnable$3(InputPublisherFragment$PostStateRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Opens the check-in list only while the caller supplied no place.
        if (TextUtils.isEmpty(outer.fragment.poiData)) {
            Bundle bundle = new Bundle();
            // The GPS and photo coordinates are passed as they are, including any 255000000
            // missing-value marker.
            bundle.putLong("paramLat", outer.fragment.gpsLat);
            bundle.putLong("paramLon", outer.fragment.gpsLon);
            bundle.putLong("photoLat", outer.fragment.exifLat);
            bundle.putLong("photoLon", outer.fragment.exifLon);
            bundle.putInt("d", outer.fragment.deflectValue);
            bundle.putString("from",
                    CheckInListFragment.FROM_RAPID_PUB_ACTIVITY);
            bundle.putString("poiData", outer.fragment.poiData);
            bundle.putString("lbsData", outer.fragment.poiExtra);
            bundle.putInt("htf", 383);
            bundle.putString("title", null);
            // Reads selectedPoi without a null check, so it must be set before this click.
            bundle.putString("selectedPid", outer.fragment.selectedPoi
                    .getString("place_id"));
            bundle.putString("selectedPname", outer.fragment.selectedPoi
                    .getString("place_name"));
            // The other bundle keys, the two true flags and 128 are the same as in the named-place
            // click.
            TerminalIndependenceActivity.startFragmentWithBundle(
                    outer.fragment.activity,
                    CheckInListFragment.class,
                    bundle, true, true,
                    128);
        }
    }
}
