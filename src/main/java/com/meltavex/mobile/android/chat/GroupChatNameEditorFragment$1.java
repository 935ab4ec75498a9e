/*
 * Submit action in the rename page's title bar. It trims the edited text first. An unchanged name
 * just closes the page. A non-empty new name shows progress, sends the rename, hides the keyboard
 * and clears canSubmit, so further taps do nothing until a failure or error re-enables it. An
 * empty name shows a toast instead.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class GroupChatNameEditorFragment$1 implements View.OnClickListener {
    private GroupChatNameEditorFragment fragment;

    GroupChatNameEditorFragment$1(final GroupChatNameEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final String newName = this.fragment.mEditText.getText().toString().trim();
        // originalName is null when the room had no name; then any input, even empty, goes on to
        // the checks below.
        if (newName.equals(this.fragment.originalName)) {
            this.fragment.closePage();
        }
        else if (this.fragment.canSubmit) {
            if (!TextUtils.isEmpty(newName)) {
                this.fragment.showProgressBar();
                this.fragment.submitName(newName);
                Methods.hideKeyboard(this.fragment.mEditText);
                // 防止连续按下Submit
                this.fragment.canSubmit = false;
            }
            else {
                this.fragment.canSubmit = true;
                Methods.showAppToast(R.string.chat_group_name_empty, true);
            }
        }
    }
}
