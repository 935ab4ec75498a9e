/*
 * Camera button handler. It passes request code 102, which onActivityResult treats as a returning
 * camera capture.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;

class GalleryActivity$LoadImageGalleryTask$5 implements View.OnClickListener {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$5(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public void onClick(View view) {
        this.task.activity.selectPhotos(102);
    }
}
