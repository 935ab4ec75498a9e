/*
 * Click on the located-place label that opens the check-in list so the user can pick another
 * place. It packs the GPS fix, the photo coordinates, the deflect value, the lbs data and the
 * current place into a Bundle. It then launches CheckInListFragment through
 * TerminalIndependenceActivityTwo.
 */
package com.meltavex.mobile.android.publisher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.lbs.CheckInListFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;

class InputPublisherFragment$PostStateRunnable$2 implements View.OnClickListener {
    private InputPublisherFragment$PostStateRunnable outer;

    InputPublisherFragment$PostStateRunnable$2(InputPublisherFragment$PostStateRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the caller supplied the place.
        if (TextUtils.isEmpty(outer.fragment.poiData)) {
            Bundle bundle = new Bundle();

            // Coordinates go in as longs, in the integer form the fragment stores, with 255000000
            // standing for a missing value.
            bundle.putLong("paramLat", outer.fragment.gpsLat);
            bundle.putLong("paramLon", outer.fragment.gpsLon);
            bundle.putLong("photoLat", outer.fragment.exifLat);
            bundle.putLong("photoLon", outer.fragment.exifLon);
            bundle.putInt("d", outer.fragment.deflectValue);
            bundle.putString("from",
                    CheckInListFragment.FROM_RAPID_PUB_ACTIVITY);
            // poiData is null or empty here, as the guard requires.
            bundle.putString("poiData", outer.fragment.poiData);
            bundle.putString("lbsData", outer.fragment.poiExtra);
            bundle.putInt("htf", 383);
            bundle.putString("title", null);
            // With a chosen POI, its id and name are sent only if both are non-null; otherwise the
            // located POI's fields are used.
            if (outer.fragment.poiSelected) {

                // If either saved field is null, neither key is added, so the bundle carries no
                // selectedPid or selectedPname.
                if (outer.fragment.savedPid != null
                        && outer.fragment.savedPname != null) {
                    bundle.putString("selectedPid",
                            outer.fragment.savedPid);
                    bundle.putString("selectedPname",
                            outer.fragment.savedPname);
                }
            } else {
                // selectedPoi must be non-null on this branch or this throws.
                bundle.putString("selectedPid", outer.fragment.selectedPoi
                        .getString("place_id"));
                bundle.putString("selectedPname", outer.fragment.selectedPoi
                        .getString("place_name"));
            }
            // Unlike the no-name click, this launch goes through
            // TerminalIndependenceActivityTwo.launchFragment, with the same flags and 128.
            TerminalIndependenceActivityTwo.launchFragment(
                    outer.fragment.activity,
                    CheckInListFragment.class,
                    bundle, true, true,
                    128);
        }
    }
}
