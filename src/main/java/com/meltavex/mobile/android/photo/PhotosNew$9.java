/*
 * Title photo click handler. It calls applyNightMode, which scrolls the grid back to its first
 * cell.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.View.OnClickListener;

class PhotosNew$9 implements OnClickListener {
    private PhotosNew m;

    PhotosNew$9(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void onClick(View arg0) {
        m.applyNightMode();
        return;
    }
}
