/*
 * Dialog click listener built with the newsfeed fragment; its click handler takes no action for
 * any button.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;

class NewsfeedContentFragment$38 implements DialogInterface.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$38(NewsfeedContentFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
