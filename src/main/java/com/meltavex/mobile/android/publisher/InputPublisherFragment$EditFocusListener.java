/*
 * Focus handler for the publisher's text editor that collapses whichever of the emotion, secondary
 * and photo panels are open when the editor gains focus. For each panel, it checks the shown flag
 * on the fragment, swaps the button icon back, hides the view and clears the flag, so the flags
 * and the views stay in step.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.View;

class InputPublisherFragment$EditFocusListener implements View.OnFocusChangeListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$EditFocusListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    /**
     * When the editor gains focus, the caret is kept at the selection end and all three panels are
     * closed with their button icons reset. Losing focus changes nothing.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Setting the selection to its own end turns any highlighted range into a caret at
            // that end; for example, a selection from 3 to 7 becomes a caret at 7.
            this.fragment.views.editText.setSelection(this.fragment.views.editText.getSelectionEnd());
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
    }
}
