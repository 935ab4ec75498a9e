/*
 * Toggles the publisher's attachment panel. It shares the fragment's sending flag and three mode
 * flags with the emoji listener. Opening turns secondaryPanelShown on and closing turns it off.
 * The other two flags are cleared either way, so at most one mode is on after a click.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.mobile.android.R;

// 附件按钮
class InputPublisherFragment$AtClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor; every click reads and writes the fragment's views and flags
     * through it.
     */
    private InputPublisherFragment fragment;

    InputPublisherFragment$AtClickListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Busy state blocks the toggle so panels and flags stay consistent.
        if (fragment.sending) {
            return;
        }

        // Opening attach mode shows the top panel, closes the others and the keyboard, and greys
        // the gif button image.
        if (!fragment.secondaryPanelShown) {
            fragment.views.sectionLayout.setVisibility(View.VISIBLE);
            fragment.views.photoContainer.setVisibility(View.GONE);
            fragment.views.topBar.setVisibility(View.GONE);
            // The edit text's window token is used, so the keyboard attached to the input field is
            // hidden.
            fragment.inputMethodManager.hideSoftInputFromWindow(
                    fragment.views.editText.getWindowToken(), 0);
            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector);
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector_none);
            // The attachment view is refreshed before the flag is set, each time the panel opens.
            fragment.atFriendsComponent.initFriendPanel();
            fragment.secondaryPanelShown = true;
        } else {
            // Closing returns to plain text input with the keyboard toggled back on.
            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.photoContainer.setVisibility(View.GONE);
            fragment.views.topBar.setVisibility(View.GONE);
            fragment.secondaryPanelShown = false;
            // Focus goes back to the edit text before the keyboard is toggled, so the keyboard
            // opens for that field.
            fragment.views.editText.requestFocus();
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector);
            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector);
            // toggleSoftInput shows the keyboard when it is hidden, which is the state the open
            // branch left it in.
            fragment.inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Both other modes are cleared whichever branch ran, keeping modes exclusive.
        fragment.photoPanelShown = false;
        fragment.emojiShown = false;

    }
}
