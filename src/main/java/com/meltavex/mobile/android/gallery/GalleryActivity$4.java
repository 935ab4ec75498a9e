/*
 * Posted to the UI thread by updateSelectedCount, this runnable applies a new selection count to
 * the screen. The done button is enabled only for a count above zero. In multi-photo mode the
 * count label shows the number, and canAddMore becomes false once the count reaches maxPhotoCount.
 * For example, with the default of 9, a count of 8 still allows more and a count of 9 does not.
 */
package com.meltavex.mobile.android.gallery;

import android.view.View;

class GalleryActivity$4 implements Runnable {
    private GalleryActivity activity;
    private int count;

    GalleryActivity$4(GalleryActivity activity, int count) {
        super();
        this.activity = activity;
        this.count = count;
    }

    public final void run() {
        if(this.count > 0) {
            this.activity.doneButton.setEnabled(true);
        } else {
            this.activity.doneButton.setEnabled(false);
        }

        if(!this.activity.singlePhoto) {
            if(this.count > 0) {
                this.activity.countView.setText("" + this.count);
                this.activity.countView.setVisibility(View.VISIBLE);
                if(this.count < this.activity.maxPhotoCount) {
                    this.activity.canAddMore = true;
                } else {
                    this.activity.canAddMore = false;
                }
            } else {
                this.activity.countView.setVisibility(View.GONE);
                this.activity.canAddMore = true;
            }
        }

    }
}
