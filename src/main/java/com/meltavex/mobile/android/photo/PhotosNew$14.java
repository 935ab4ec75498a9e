/*
 * Opens the overflow menu under the tapped button, right-aligned to it.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.mobile.android.utils.Methods;

class PhotosNew$14 implements OnClickListener {
    private PhotosNew                        m;

    PhotosNew$14(PhotosNew albumDir) {
        super();
        this.m = albumDir;
    }

    @Override
    public void onClick(View arg0) {
        // An x offset of button width minus menuWidth lines up the right edges, e.g. 48 - 150 =
        // -102; y is lifted by a scaled 3.
        m.menuPopup.showAsDropDown(arg0, arg0.getWidth() - m.menuWidth,
                -Methods.scaleInt(3));
        return;
    }
}
