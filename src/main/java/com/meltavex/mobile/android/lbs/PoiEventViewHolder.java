/*
 * Holds the child views of one list row, so PoiEventAdapter can fill a reused row without
 * repeating the findViewById lookups.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PoiEventViewHolder {
   ImageView badgeView;
   ImageView imageView;
   View itemView;
   TextView oldPriceView;
   TextView newPriceView;
   TextView distanceView;
   TextView titleView;
   TextView rangeView;
   TextView subtitleView;
    private PoiEventAdapter adapter;

    PoiEventViewHolder(PoiEventAdapter poiEventAdapter) {
    }
}
