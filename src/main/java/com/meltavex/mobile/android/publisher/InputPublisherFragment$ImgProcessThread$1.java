/*
 * Runs on the UI thread once image loading finishes. It shows or hides the photo panel and counter
 * according to how many photos the fragment holds, pushes the loaded photo data into the gallery
 * view, and then clears uploadBlocked so the location click handler responds again.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;
import com.meltavex.mobile.android.R;

class InputPublisherFragment$ImgProcessThread$1 implements Runnable {
    private InputPublisherFragment$ImgProcessThread thread;

    InputPublisherFragment$ImgProcessThread$1(InputPublisherFragment$ImgProcessThread inputPublisherFragment$ImgProcessThread) {
        this.thread = inputPublisherFragment$ImgProcessThread;
    }

    public void run() {
        // A null or empty list only hides the counter, while the photo container, the panel flag
        // and the other controls keep their previous state.
        if (this.thread.fragment.photoList == null || this.thread.fragment.photoList.size() <= 0) {
            this.thread.fragment.views.textCounter.setVisibility(View.GONE);
        } else {
            this.thread.fragment.views.photoContainer.setVisibility(View.VISIBLE);
            this.thread.fragment.photoPanelShown = true;
            this.thread.fragment.views.cameraButton.setImageResource(R.drawable.v5_7_publisher_image_button_new);
            this.thread.fragment.views.layoutX.setEnabled(true);
            this.thread.fragment.views.layoutW.setEnabled(true);
            this.thread.fragment.views.textCounter.setVisibility(View.VISIBLE);
            // The counter shows the list size, so three photos display "3".
            this.thread.fragment.views.textCounter.setText(String.valueOf(this.thread.fragment.photoList.size()));
        }
        // Upload from 1 (a single photo) passes false to the gallery and any other mode passes true.
        if (this.thread.fragment.uploadFrom == 1) {
            this.thread.fragment.views.photoList.setData(this.thread.fragment.photoData, false);
        } else {
            this.thread.fragment.views.photoList.setData(this.thread.fragment.photoData, true);
        }
        // This is cleared last, after the views are updated, so clicks stay ignored until the
        // gallery holds the new data.
        this.thread.fragment.uploadBlocked = false;
    }
}
