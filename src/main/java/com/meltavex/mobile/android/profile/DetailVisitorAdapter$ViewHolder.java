/*
 * Keeps the container, avatar, name and time views of the six cells in one visitor row, indexed by
 * cell position 0 to 5.
 */
package com.meltavex.mobile.android.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DetailVisitorAdapter$ViewHolder {
    LinearLayout[] containers = new LinearLayout[6];
    ImageView[] avatars = new ImageView[6];
    TextView[] names = new TextView[6];
    TextView[] times = new TextView[6];
}
