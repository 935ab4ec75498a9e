/*
 * Negative button of the discard dialog. Its handler is empty, so the selection is left untouched
 * and the dialog simply closes.
 */
package com.meltavex.mobile.android.gallery;

import android.content.DialogInterface;

class GalleryActivity$7 implements DialogInterface.OnClickListener {
    private GalleryActivity activity;

    GalleryActivity$7(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
