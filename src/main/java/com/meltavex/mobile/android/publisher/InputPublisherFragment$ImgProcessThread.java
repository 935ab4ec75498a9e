/*
 * Background thread that builds the fragment's photo data through loadBitmaps away from the UI
 * thread, then posts the view-update runnable to the activity's UI thread.
 */
package com.meltavex.mobile.android.publisher;

class InputPublisherFragment$ImgProcessThread extends Thread {
    final InputPublisherFragment fragment;

    InputPublisherFragment$ImgProcessThread(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void run() {
        // This is set before loading starts so that location clicks are ignored in the meantime.
        this.fragment.uploadBlocked = true;
        if (this.fragment.photoList != null && this.fragment.photoList.size() > 0) {
            this.fragment.photoData = this.fragment.loadBitmaps();
        }
        // If the fragment is detached, the UI step is skipped and processingImages stays set.
        if (this.fragment.isAdded()) {
            this.fragment.activity.runOnUiThread(new InputPublisherFragment$ImgProcessThread$1(this));
        }
    }
}
