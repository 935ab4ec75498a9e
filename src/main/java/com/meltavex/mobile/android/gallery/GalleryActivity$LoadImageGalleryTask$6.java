/*
 * Posted to the main thread at the end of each query. It shows the empty layout and hides the grid
 * and date label when no picture was kept; otherwise it shows the grid.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;

class GalleryActivity$LoadImageGalleryTask$6 implements Runnable {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$6(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        if(this.task.activity.imageCount <= 0) {
            this.task.activity.gridView.setVisibility(View.GONE);
            this.task.activity.dateView.setVisibility(View.GONE);
            this.task.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.task.activity.emptyLayout.setVisibility(View.GONE);
            this.task.activity.gridView.setVisibility(View.VISIBLE);
        }

    }
}
