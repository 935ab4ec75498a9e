/*
 * Selection callback handed to each new adapter. It passes the current selection size to
 * updateSelectedCount, which redraws the count on the UI thread.
 */
package com.meltavex.mobile.android.gallery;

class GalleryActivity$LoadImageGalleryTask$1 implements GalleryActivity$SelectPictureCallback {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$1(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public final void onPictureSelected(int count) {
        this.task.activity.updateSelectedCount(count);
    }
}
