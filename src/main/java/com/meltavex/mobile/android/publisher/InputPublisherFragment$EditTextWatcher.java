/*
 * Watches the editor's text to keep the length counter and the over-limit state current.
 */
package com.meltavex.mobile.android.publisher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the counter as "used/max" and flags text longer than maxTextLength, for example "141/140"
 * in red.
 */
class InputPublisherFragment$EditTextWatcher implements TextWatcher {
    private InputPublisherFragment fragment;

    InputPublisherFragment$EditTextWatcher(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    public void afterTextChanged(Editable editable) {
        // The length comes from PublisherEditText.countTextLength, not editable.length(), so that
        // method's counting rule decides when the limit is passed; a length of exactly maxLength
        // is still within the limit.
        if (PublisherEditText.countTextLength(editable.toString()) > this.fragment.maxLength) {
            // -65536 is opaque red (0xFFFF0000); -7829368 below is opaque gray (0xFF888888).
            this.fragment.views.hintView.setTextColor(-65536);
            // sending is true while the text is over the limit and false otherwise, and it is
            // updated after every edit.
            this.fragment.sending = true;
            return;
        }
        this.fragment.views.hintView.setTextColor(-7829368);
        this.fragment.sending = false;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // onTextChanged runs before afterTextChanged, so the counter text changes before its
        // colour is chosen.
        this.fragment.views.hintView.setText(PublisherEditText.countTextLength(charSequence) + "/" + this.fragment.maxLength);
    }
}
