package com.meltavex.mobile.android.publisher;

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
        this.fragment.views.editText.setError(null);
        if (!(this.fragment.uploadBlocked || motionEvent.getAction() != 1 || this.fragment.uploadBlocked)) {
            if (this.fragment.emojiShown) {
                this.fragment.views.sendButton.setImageResource(2130838629);
                this.fragment.views.topBar.setVisibility(8);
                this.fragment.emojiShown = false;
            }
            if (this.fragment.secondaryPanelShown) {
                this.fragment.views.atButton.setImageResource(2130838622);
                this.fragment.views.sectionLayout.setVisibility(8);
                this.fragment.secondaryPanelShown = false;
            }
            if (this.fragment.photoPanelShown) {
                this.fragment.views.cameraButton.setImageResource(2130838636);
                this.fragment.views.photoContainer.setVisibility(8);
                this.fragment.photoPanelShown = false;
            }
        }
        return false;
    }
}
