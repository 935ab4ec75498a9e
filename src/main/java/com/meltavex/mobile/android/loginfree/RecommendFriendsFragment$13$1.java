/*
 * Item listener of the gender dialog. It writes genderNames[which] onto genderButton, stores a new
 * handler that holds the dialog in the outer listener's handler field, and starts a thread running
 * the second helper with this listener.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;

/**
 * Puts the picked gender on the button and closes the dialog shortly after, from the main thread.
 */
class RecommendFriendsFragment$13$1 implements DialogInterface.OnClickListener {
    final RecommendFriendsFragment$13 outer;

    RecommendFriendsFragment$13$1(RecommendFriendsFragment$13 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is an index into genderNames, the same array the dialog was built from.
        outer.fragment.genderButton.setText(outer.fragment.genderNames[which]);
        outer.handler = new RecommendFriendsFragment$13$1$1(this, dialog);
        new Thread(new RecommendFriendsFragment$13$1$2(this)).start();
    }
}
