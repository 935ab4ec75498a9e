/*
 * Scroll listener that locks the adapter while a gallery of more than 20 pictures is scrolling, so
 * getView skips handlers and loads while the grid moves.
 */
package com.meltavex.mobile.android.gallery;

import android.widget.AbsListView;

class GalleryActivity$LoadImageGalleryTask$2 implements AbsListView.OnScrollListener {
    private GalleryActivity$LoadImageGalleryTask task;

    GalleryActivity$LoadImageGalleryTask$2(GalleryActivity$LoadImageGalleryTask task) {
        super();
        this.task = task;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if(this.task.activity.imageCount > 20) {
            // States 0, 1 and 2 are the platform's idle, touch-scroll and fling states. Going back
            // to idle unlocks and refreshes the grid, so cells skipped while locked get their
            // bitmaps and handlers.
            switch(scrollState) {
                case 0:
                    this.task.activity.adapter.setScrollLocked(false);
                    this.task.activity.adapter.notifyDataSetChanged();
                    break;
                case 1:
                    this.task.activity.adapter.setScrollLocked(true);
                    break;
                case 2:
                    this.task.activity.adapter.setScrollLocked(true);
            }
        } else {
            this.task.activity.adapter.setScrollLocked(false);
        }

    }
}
