/*
 * Runs on the main thread when the set-name message reports status 3 or 5. It re-enables submit,
 * hides progress and shows the generic operation-failed toast, leaving the page open for another
 * try.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class GroupChatNameEditorFragment$4$1 implements Runnable {
    private GroupChatNameEditorFragment$4 outer;

    GroupChatNameEditorFragment$4$1(final GroupChatNameEditorFragment$4 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.fragment.canSubmit = true;
        this.outer.fragment.dismissProgress();
        Methods.showAppToast(R.string.chat_group_operation_failed, true);
    }
}
