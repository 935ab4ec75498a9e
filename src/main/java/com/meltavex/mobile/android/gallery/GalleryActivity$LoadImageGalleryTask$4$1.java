/*
 * Compression callback installed by the done button. On onAllFailed the gallery finishes with the
 * slide-down animation, and no result is set here. On onAllSucceeded the path swap and finish are
 * posted to the main thread through the application's main handler.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;

class GalleryActivity$LoadImageGalleryTask$4$1 implements MultiImageManager$OnAllProcessOverCallback {
    final GalleryActivity$LoadImageGalleryTask$4 clickListener;

    GalleryActivity$LoadImageGalleryTask$4$1(GalleryActivity$LoadImageGalleryTask$4 clickListener) {
        super();
        this.clickListener = clickListener;
    }

    public final void onAllFailed() {
        this.clickListener.task.activity.finish();
        this.clickListener.task.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
    }

    public final void onAllSucceeded() {
        RenrenApplication.getMainHandler().post(new GalleryActivity$LoadImageGalleryTask$4$1$1(this));
    }
}
