/*
 * Holds the four views of one list row, so getView looks them up once per inflated row and reuses
 * them when the row is recycled.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class LbsHomeFragment$NearbyIndexAdapter$ViewHolder {
    private LbsHomeFragment$NearbyIndexAdapter adapter;
    ImageView thumbImage;
    TextView subtitleText;
    View itemView;
    TextView titleText;

    private LbsHomeFragment$NearbyIndexAdapter$ViewHolder(LbsHomeFragment$NearbyIndexAdapter nearbyIndexAdapter) {
    }

    /**
     * The byte argument only picks this constructor; the adapter passes 0.
     */
    LbsHomeFragment$NearbyIndexAdapter$ViewHolder(LbsHomeFragment$NearbyIndexAdapter nearbyIndexAdapter, byte b) {
        this(nearbyIndexAdapter);
    }
}
