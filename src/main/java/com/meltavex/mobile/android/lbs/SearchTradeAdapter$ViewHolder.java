package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one row's child views; it is kept as the row's tag.
 */
class SearchTradeAdapter$ViewHolder {

    SearchTradeAdapter$ViewHolder(final SearchTradeAdapter adapter) {
    }

    /**
     * Clears every icon bitmap, including status icons whose visibility bindItemView sets anyway;
     * null checks cover layouts that lack an id.
     */
    final void clearImages() {
        if (this.avatar != null) {
            this.avatar.setImageBitmap(null);
        }
        if (this.newIcon != null) {
            this.newIcon.setImageBitmap(null);
        }
        if (this.hotIcon != null) {
            this.hotIcon.setImageBitmap(null);
        }
        if (this.recommendIcon != null) {
            this.recommendIcon.setImageBitmap(null);
        }
        if (this.discountIcon != null) {
            this.discountIcon.setImageBitmap(null);
        }
        if (this.verifiedIcon != null) {
            this.verifiedIcon.setImageBitmap(null);
        }
    }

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
