/*
 * Back action in the title bar. It closes the name editor without sending anything, whatever the
 * edited text holds.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class GroupChatNameEditorFragment$2 implements View.OnClickListener {
    private GroupChatNameEditorFragment fragment;

    GroupChatNameEditorFragment$2(final GroupChatNameEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.closePage();
    }
}
