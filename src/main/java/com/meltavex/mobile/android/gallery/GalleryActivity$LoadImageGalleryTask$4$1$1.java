/*
 * Posted when the done button's compression reports onAllSucceeded. It replaces each entry of
 * selectedPaths with the cache path for the id at the same index. If the progress dialog exists,
 * it dismisses it and finishes through finishWithResult with the last clicked path.
 */
package com.meltavex.mobile.android.gallery;

class GalleryActivity$LoadImageGalleryTask$4$1$1 implements Runnable {
    private GalleryActivity$LoadImageGalleryTask$4$1 owner;

    GalleryActivity$LoadImageGalleryTask$4$1$1(GalleryActivity$LoadImageGalleryTask$4$1 owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        for(int i = 0; i < this.owner.clickListener.task.activity.selectedIds.size(); ++i) {
            int imageId = Integer.parseInt((String)this.owner.clickListener.task.activity.selectedIds.get(i));
            this.owner.clickListener.task.activity.selectedPaths.set(i, MultiImageManager.getCachePath(imageId));
        }

        if(this.owner.clickListener.task.activity.progressDialog != null) {
            this.owner.clickListener.task.activity.progressDialog.dismiss();
            this.owner.clickListener.task.activity.finishWithResult(this.owner.clickListener.task.lastClickedPath);
        }

    }
}
