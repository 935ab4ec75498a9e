/*
 * Long-press handler on the publisher's editor that takes the view from the emotion panel back to
 * typing.
 */
package com.meltavex.mobile.android.publisher;

import com.meltavex.mobile.android.R;
import android.view.View;

/**
 * A long press closes the emotion and extra panels and toggles the soft keyboard. It returns
 * false, so normal long-click handling still runs.
 */
class InputPublisherFragment$EditLongClickListener implements View.OnLongClickListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$EditLongClickListener(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public boolean onLongClick(View view) {
        // Ignored while images are processing or when the emotion panel is hidden.
        if (!this.fragment.uploadBlocked && this.fragment.emojiShown) {
            // The emotion button icon is restored before emojiShown is cleared, the same order the
            // focus and touch handlers use.
            this.fragment.views.sendButton.setImageResource(R.drawable.v5_7_publisher_emotion_button_on_white);
            this.fragment.views.topBar.setVisibility(View.GONE);
            this.fragment.views.sectionLayout.setVisibility(View.GONE);
            this.fragment.emojiShown = false;
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown; flag
            // 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            this.fragment.inputMethodManager.toggleSoftInput(0, 2);
        }
        return false;
    }
}
