/*
 * Holder stored as each grid cell's tag, giving direct access to its thumbnail and checkbox image
 * views. The adapter creates it through the byte constructor.
 */
package com.meltavex.mobile.android.gallery;

import android.widget.ImageView;

class GalleryActivity$ViewHolder {
    ImageView checkView;
    ImageView imageView;
    private GalleryActivity owner;

    private GalleryActivity$ViewHolder(GalleryActivity activity) {
        super();
    }

    GalleryActivity$ViewHolder(GalleryActivity activity, byte marker) {
        this(activity);
    }
}
