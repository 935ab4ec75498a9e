/*
 * Listener for the privacy checkbox that sets whether the @ button is clickable and explains the
 * change with toasts. It reads contentType, the loaded privacy level lastOption and whisperText
 * from the fragment. WhisperSetResponse$1 sets lastOption and applies the same disabling when the
 * level arrives while the box is checked.
 */
package com.meltavex.mobile.android.publisher;

import android.text.TextUtils;
import android.widget.CompoundButton;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

// 隐私按钮监听
class InputPublisherFragment$WhisperCheckedListener implements
        CompoundButton.OnCheckedChangeListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$WhisperCheckedListener(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Publish type 4 ignores privacy toggles entirely.
        if (fragment.contentType == 4)
            return;
        // A privacy level of -1 means none has loaded yet, so only toasts are shown and @
        // clickability is left alone.
        if(fragment.lastOption != -1){
            // For type 5 the @ button is clickable only while checked; unchecking disables it
            // and shows a toast.
            if (fragment.contentType == 5) {
                if (isChecked) {
                    fragment.views.atButton.setClickable(true);
                    fragment.views.atButton.setImageResource(R.drawable.publisher_status_gif_btn_selector);
                } else if (!isChecked) {
                    fragment.views.atButton.setClickable(false);
                    fragment.views.atButton.setImageResource(R.drawable.publisher_status_gif_btn_selector);
                    // Type 5 shows its toast on unchecking, while other types show theirs on
                    // checking with empty text.
                    Methods.showToast(fragment.activity.getString(R.string.publisher_gif_private_mode_only), false);
                }
            } else {
                // For other types, checking with empty input text disables @ and shows a toast;
                // unchecking re-enables it.
                if (isChecked
                        && TextUtils.isEmpty(fragment.whisperText)) {
                    // Example: type 3, box checked and whisperText empty makes @ unclickable and
                    // shows the restricted toast; checking with text present leaves @ unchanged.
                    fragment.views.atButton.setClickable(false);
                    fragment.views.atButton.setImageResource(R.drawable.publisher_status_gif_btn_selector);
                    Methods.showToast(fragment.activity.getString(R.string.publisher_private_mode_restricted), false);
                } else if (!isChecked) {
                    fragment.views.atButton.setClickable(true);
                    fragment.views.atButton.setImageResource(R.drawable.publisher_status_gif_btn_selector);
                }
            }
        }else{
            if (fragment.contentType == 5) {
                if (!isChecked) {
                    Methods.showToast(fragment.activity.getString(R.string.publisher_gif_private_mode_only), false);
                }
            }else{
                // With no level loaded, this toast shows on every check, whatever whisperText
                // holds.
                if (isChecked) {
                    Methods.showToast(fragment.activity.getString(R.string.publisher_private_mode_restricted), false);
                }
            }
        }
    }
}
