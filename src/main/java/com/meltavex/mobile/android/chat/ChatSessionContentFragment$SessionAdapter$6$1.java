/*
 * Handles a pick from the single-chat long-press menu. Position 0 opens the user's profile through
 * TerminalIndependenceActivity.launchFragment, position 1 asks the adapter to show its delete
 * dialog, and any other position dismisses the dialog.
 */
package com.meltavex.mobile.android.chat;

import android.content.DialogInterface;
import android.os.Bundle;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class ChatSessionContentFragment$SessionAdapter$6$1 implements DialogInterface.OnClickListener {
    private ChatSessionContentFragment$SessionAdapter$6 owner;
    ChatSessionContentFragment$SessionAdapter$6$1(ChatSessionContentFragment$SessionAdapter$6 _ow) {
        this.owner = _ow;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // Only SINGLE sessions open a profile for position 0; a session with a group or other
            // source makes position 0 do nothing.
            switch (this.owner.session.source) {
                case SINGLE:
                    Bundle bundle = new Bundle();
                    // The profile uid is sid parsed as a long, and initTab -1 is put as a long.
                    bundle.putLong("uid", Long.parseLong(this.owner.session.sid));
                    bundle.putString("name", this.owner.session.name);
                    bundle.putLong("initTab", -1);
                    TerminalIndependenceActivity.launchFragment( owner.adapter.fragment.activity, ProfileContentFragment.class, null, bundle, -1, true, false, -1);
                    break;
                default:
                    break;
            }
        } else if (which == 1) {
            this.owner.adapter.showDeleteDialog(this.owner.session);
        } else {
            dialog.dismiss();
        }
    }
}
