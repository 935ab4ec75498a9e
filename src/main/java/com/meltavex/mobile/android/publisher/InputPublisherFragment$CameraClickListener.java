/*
 * Toggles the publisher's emoji mode, tracked in photoPanelShown. Opening hides the keyboard at
 * once and posts a runnable that shows photoContainer 200 ms later. Closing hides photoContainer
 * immediately and brings the keyboard back. It shares the sending flag and the mode flags with the
 * attachment listener.
 */
package com.meltavex.mobile.android.publisher;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.emotion.common.EmotionComponent;

// 表情按钮监听
class InputPublisherFragment$CameraClickListener implements View.OnClickListener {
    /**
     * Package-visible so the delayed runnable can reach the fragment through this listener.
     */
    final InputPublisherFragment fragment;

    InputPublisherFragment$CameraClickListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {

        // Busy state blocks mode changes.
        if (fragment.sending) {
            return;
        }
        // Opening emoji mode hides the keyboard, shows the default emotion tab and marks only the
        // emoji button as down.
        if (!fragment.photoPanelShown) {
            // 隐藏软键盘
            fragment.inputMethodManager.hideSoftInputFromWindow(
                    fragment.views.editText.getWindowToken(), 0);

            // postDelayed runs the runnable on the view's UI thread after 200 ms; a second open
            // before then posts another.
            fragment.views.photoContainer.postDelayed(
                    new InputPublisherFragment$CameraClickListener$1(this), 200
            );

            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.topBar.setVisibility(View.GONE);
            EmotionComponent component = fragment.emotionComponent;
            ImageButton emojiButton = fragment.views.emojiButton;
            // The default emotion tab is selected while the container is still hidden, so it shows
            // that tab when the container appears.
            component.showDefaultTab();
            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector_down);
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector);

            fragment.photoPanelShown = true;
        } else {
            // Closing also hides the extra panel, which the other mode buttons leave alone.
            fragment.views.photoContainer.setVisibility(View.GONE);
            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.topBar.setVisibility(View.GONE);
            fragment.views.sectionLayout.setVisibility(View.GONE);
            fragment.views.emojiButton
                    .setImageResource(R.drawable.publisher_status_emoji_btn_selector);
            fragment.photoPanelShown = false;
            // Focus returns to the edit text before the keyboard toggle, so the keyboard opens for
            // that field.
            fragment.views.editText.requestFocus();
            fragment.views.sendButton
                    .setImageResource(R.drawable.publisher_status_gif_btn_selector);
            // The toggle reopens the keyboard hidden when emoji mode opened.
            fragment.inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Cleared on both branches so emoji mode stays exclusive.
        fragment.secondaryPanelShown = false;
        fragment.emojiShown = false;

    }
}
