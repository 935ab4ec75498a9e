/*
 * A popup dismiss listener that does nothing, so the menu just closes with no further action.
 */
package com.meltavex.mobile.android.photo;

import android.widget.PopupWindow.OnDismissListener;

class PhotosNew$11 implements OnDismissListener {
    private PhotosNew                        m;

    PhotosNew$11(PhotosNew albumDir) {
        super();
    }

    @Override
    public void onDismiss() {
    }
}
