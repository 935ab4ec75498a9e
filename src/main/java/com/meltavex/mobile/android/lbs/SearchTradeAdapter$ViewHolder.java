/*
 * Caches the child views of one trade row, so each bind skips findViewById. createViewHolder fills
 * the fields and stores the holder as the row's tag, and getView reads it back from there. Any
 * field stays null if the layout lacks that id.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SearchTradeAdapter$ViewHolder {

    SearchTradeAdapter$ViewHolder(final SearchTradeAdapter adapter) {
    }

    /**
     * Clears the avatar bitmap and hides the status icons, whose visibility bindItemView sets anyway;
     * null checks cover layouts that lack an id.
     */
    final void clearImages() {
        if (this.avatar != null) {
            this.avatar.setImageBitmap(null);
        }
        if (this.newIcon != null) {
            this.newIcon.setVisibility(View.GONE);
        }
        if (this.hotIcon != null) {
            this.hotIcon.setVisibility(View.GONE);
        }
        if (this.recommendIcon != null) {
            this.recommendIcon.setVisibility(View.GONE);
        }
        if (this.discountIcon != null) {
            this.discountIcon.setVisibility(View.GONE);
        }
        if (this.verifiedIcon != null) {
            this.verifiedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden on the last row and shown on every other row when the row is bound.
     */
    public View divider;
    ImageView avatar;
    ImageView newIcon;
    ImageView hotIcon;
    ImageView recommendIcon;
    ImageView discountIcon;
    ImageView verifiedIcon;
    TextView titleView;
    TextView addressView;
    TextView distanceView;
    TextView priceView;
    private SearchTradeAdapter adapter;
}
