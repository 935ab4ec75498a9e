/*
 * Dialog click listener that, for any button, opens the settings screen by starting SettingView
 * from the fragment's activity, with the fragment's host context used to build the intent.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltavex.mobile.android.ui.SettingView;

class NewsfeedContentFragment$39 implements DialogInterface.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$39(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.activity.startActivity((new Intent(this.fragment.getHostContext(), SettingView.class)));
    }
}
