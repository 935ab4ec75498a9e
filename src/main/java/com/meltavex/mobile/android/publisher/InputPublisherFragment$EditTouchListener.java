/*
 * Touch handler on the publisher's editor that collapses the attachment panels when the user lifts
 * a finger on the text.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.MotionEvent;
import android.view.View;

/**
 * A finger lift (action 1, ACTION_UP) closes all open panels unless images are processing. The
 * error mark is cleared on every touch. It returns false so the editor still gets the event.
 */
class InputPublisherFragment$EditTouchListener implements View.OnTouchListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$EditTouchListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The error message on the field is removed on every touch, whatever the action, even
        // while uploadBlocked stops the rest.
        this.fragment.views.editText.setError(null);
        // The branch runs only when uploadBlocked is false and the action is ACTION_UP; down and
        // move events skip it, so the panels close once per tap.
        if (!(this.fragment.uploadBlocked || motionEvent.getAction() != MotionEvent.ACTION_UP || this.fragment.uploadBlocked)) {
            // Each panel is reset the same way as in the focus handler: its icon goes back, its
            // view goes GONE and its flag is cleared.
            if (this.fragment.emojiShown) {
                this.fragment.views.sendButton.setImageResource(R.drawable.v5_7_publisher_emotion_button_on_white);
                this.fragment.views.topBar.setVisibility(View.GONE);
                this.fragment.emojiShown = false;
            }
            if (this.fragment.secondaryPanelShown) {
                this.fragment.views.atButton.setImageResource(R.drawable.v5_7_publisher_at_button_on_white_new);
                this.fragment.views.sectionLayout.setVisibility(View.GONE);
                this.fragment.secondaryPanelShown = false;
            }
            if (this.fragment.photoPanelShown) {
                this.fragment.views.cameraButton.setImageResource(R.drawable.v5_7_publisher_image_button_white_new);
                this.fragment.views.photoContainer.setVisibility(View.GONE);
                this.fragment.photoPanelShown = false;
            }
        }
        return false;
    }
}
