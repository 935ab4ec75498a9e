/*
 * Compression callback that selectPhotos installs on the image manager before compressing.
 * onAllFailed does nothing. onAllSucceeded posts the path swap and camera launch to the main
 * thread through the application's main handler.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.base.RenrenApplication;

class GalleryActivity$5 implements MultiImageManager$OnAllProcessOverCallback {
    final GalleryActivity activity;
    final int requestCode;

    GalleryActivity$5(GalleryActivity activity, int requestCode) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public final void onAllFailed() {
    }

    public final void onAllSucceeded() {
        RenrenApplication.getMainHandler().post(new GalleryActivity$5$1(this));
    }
}
