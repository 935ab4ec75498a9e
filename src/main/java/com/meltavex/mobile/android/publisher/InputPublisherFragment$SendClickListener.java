/*
 * Click handler for the gif button that toggles gif mode through the shared emojiShown flag.
 * Opening hides the keyboard and the section and photo panels, then posts SendClickListener$1 to
 * show topBar later. Closing hides all three views and toggles the keyboard back. Both paths reset
 * the emoji and send button icons and clear the photo and secondary panel flags, so the fragment's
 * mode flags stay consistent.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.R;

// gif 表情点击按钮
class InputPublisherFragment$SendClickListener implements View.OnClickListener {
    final InputPublisherFragment fragment;

    InputPublisherFragment$SendClickListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Clicks are ignored while the fragment is busy, so mode flags cannot change
        // mid-operation.
        if (fragment.sending) {
            return;
        }


        if (!fragment.emojiShown) {
            // Opening gif mode hides the keyboard first; the overlay is shown 200 ms later instead
            // of at once.
            fragment.inputMethodManager.hideSoftInputFromWindow(
                    fragment.views.editText.getWindowToken(), 0);

            // Both panels close before the overlay shows, so gif mode does not appear next to the
            // section or photo panel.
            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.photoContainer.setVisibility(View.GONE);

            // The delay runs on topBar's message queue, so the overlay appears about 200 ms later
            // on the UI thread without blocking this click.
            fragment.views.topBar.postDelayed(new InputPublisherFragment$SendClickListener$1(this), 200);

            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector);
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector);
            // Only one of emoji, gif and attach mode is set at a time; the other two are cleared
            // below.
            fragment.emojiShown = true;
        } else {
            // Closing gif mode hides every panel, refocuses the text field and brings the keyboard
            // back.
            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.photoContainer.setVisibility(View.GONE);
            fragment.views.topBar.setVisibility(View.GONE);
            fragment.emojiShown = false;
            // Focus returns to the text field before the keyboard toggle, so the keyboard comes
            // back for that field.
            fragment.views.editText.requestFocus();
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector);
            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector);
            // toggleSoftInput flips the keyboard's state and does not force it open, so it opens
            // only if the keyboard is currently hidden.
            fragment.inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Cleared on both branches, so leaving gif mode also leaves no other mode active.
        fragment.photoPanelShown = false;
        fragment.secondaryPanelShown = false;
    }
}
