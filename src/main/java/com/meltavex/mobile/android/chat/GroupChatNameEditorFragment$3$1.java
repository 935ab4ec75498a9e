/*
 * Success step run on the main thread after a rename. It hides progress, stores the new name on
 * the fragment's room, sets RESULT_OK on the host activity and closes the page.
 */
package com.meltavex.mobile.android.chat;

import android.app.Activity;

class GroupChatNameEditorFragment$3$1 implements Runnable {
    private GroupChatNameEditorFragment$3 outer;

    GroupChatNameEditorFragment$3$1(final GroupChatNameEditorFragment$3 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.fragment.dismissProgress();
        this.outer.fragment.room.roomName = this.outer.newName;
        this.outer.fragment.activity.setResult(Activity.RESULT_OK);
        this.outer.fragment.closePage();
    }
}
