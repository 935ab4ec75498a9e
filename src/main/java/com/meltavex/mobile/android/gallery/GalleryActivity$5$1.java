/*
 * Posted by GalleryActivity$5 when compression reports onAllSucceeded. It replaces each entry of
 * selectedPaths with the cache path for the id at the same index. If the progress dialog exists,
 * it dismisses it and opens the camera with the saved request code.
 */
package com.meltavex.mobile.android.gallery;

class GalleryActivity$5$1 implements Runnable {
    private GalleryActivity$5 owner;

    GalleryActivity$5$1(GalleryActivity$5 owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        for(int i = 0; i < this.owner.activity.selectedIds.size(); ++i) {
            int imageId = Integer.parseInt((String)this.owner.activity.selectedIds.get(i));
            this.owner.activity.selectedPaths.set(i, MultiImageManager.getCachePath(imageId));
        }

        if(this.owner.activity.progressDialog != null) {
            this.owner.activity.progressDialog.dismiss();
            this.owner.activity.openCamera(this.owner.requestCode);
        }

    }
}
