/*
 * Per-row cache of the name, distance, time and avatar views that NearbyPersonsAdapter.getView
 * looks up once for each inflated row and stores as that row's tag, so recycled rows skip
 * findViewById.
 */
package com.meltavex.mobile.android.lbs;

import android.widget.ImageView;
import android.widget.TextView;

class NearbyPersonsAdapter$ViewHolder {
    public TextView nameView;
    public TextView distanceView;
    public ImageView avatarView;
    public TextView timeView;
    private  NearbyPersonsAdapter adapter;

    private NearbyPersonsAdapter$ViewHolder(NearbyPersonsAdapter adapter) {
    }

    // Package-visible entry point used by the adapter
    NearbyPersonsAdapter$ViewHolder(NearbyPersonsAdapter adapter, byte marker) {
        this(adapter);
    }

}
