/*
 * Click handler shared by the done button and the count label, attached in onPreExecute. When
 * storage is low it closes the gallery with a toast. With pictures selected, it shows the progress
 * dialog, locks scrolling, installs the completion callback, reads EXIF data and starts
 * compressing. With nothing selected, it finishes at once through finishWithResult.
 */
package com.meltavex.mobile.android.gallery;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class GalleryActivity$LoadImageGalleryTask$4 implements View.OnClickListener {
    final GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$4(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public void onClick(View view) {
        System.gc();
        if(!MultiImageManager.hasEnoughStorage()) {
            Methods.showToast(this.task.activity.getString(R.string.gallery_not_enough_storage), false);
            this.task.activity.finish();
            this.task.activity.overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            return;
        }

        if(this.task.activity.selectedPaths.size() > 0) {
            this.task.activity.progressDialog.show();
            this.task.activity.adapter.setScrollLocked(true);
            this.task.activity.imageManager.setCallback(new GalleryActivity$LoadImageGalleryTask$4$1(this));
            // EXIF data is read before compressImages, while selectedPaths still holds the chosen
            // files. The success callback later swaps those paths for cache paths.
            this.task.activity.loadExifInfo(this.task.activity.selectedPaths);
            this.task.activity.imageManager.compressImages(this.task.activity.selectedIds, this.task.activity.selectedPaths);
        } else {
            this.task.activity.finishWithResult(this.task.lastClickedPath);
        }

    }
}
