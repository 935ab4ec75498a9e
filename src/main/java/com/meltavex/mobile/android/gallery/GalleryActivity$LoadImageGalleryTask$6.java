package com.meltavex.mobile.android.gallery;

/**
 * Shows the empty-state layout when no images are listed.
 */
class GalleryActivity$LoadImageGalleryTask$6 implements Runnable {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$6(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        if(this.task.activity.imageCount <= 0) {
            this.task.activity.gridView.setVisibility(8);
            this.task.activity.dateView.setVisibility(8);
            this.task.activity.emptyLayout.setVisibility(0);
        } else {
            this.task.activity.emptyLayout.setVisibility(8);
            this.task.activity.gridView.setVisibility(0);
        }

    }
}
