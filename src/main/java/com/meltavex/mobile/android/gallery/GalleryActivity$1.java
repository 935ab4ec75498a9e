/*
 * Posted from onResume with a 300 ms delay, this runnable scrolls the photo grid back to its first
 * cell.
 */
package com.meltavex.mobile.android.gallery;

class GalleryActivity$1 implements Runnable {
    private GalleryActivity activity;

    GalleryActivity$1(GalleryActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.gridView.setSelection(0);
    }
}
