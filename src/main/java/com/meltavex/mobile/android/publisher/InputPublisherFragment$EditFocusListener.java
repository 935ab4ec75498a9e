package com.meltavex.mobile.android.publisher;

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
    public void onFocusChange(View view, boolean z) {
        if (z) {
            this.fragment.views.editText.setSelection(this.fragment.views.editText.getSelectionEnd());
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
    }
}
