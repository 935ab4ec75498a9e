/*
 * Shows the fragment's photo container when posted with a delay by CameraClickListener.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;

class InputPublisherFragment$CameraClickListener$1 implements Runnable {
    /**
     * Gives access to the fragment through the listener's fragment field.
     */
    private InputPublisherFragment$CameraClickListener outer;

    InputPublisherFragment$CameraClickListener$1(InputPublisherFragment$CameraClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Delayed by 200 ms after hiding the keyboard so the emoji panel does not show while it is
        // still closing.
        outer.fragment.views.photoContainer.setVisibility(View.VISIBLE);
    }
}
