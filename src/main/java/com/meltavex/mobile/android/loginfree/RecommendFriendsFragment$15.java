/*
 * Reuses the fragment's dialogBuilder with levelNames as the items and a listener of its own.
 */
package com.meltavex.mobile.android.loginfree;

import android.content.DialogInterface;
import android.view.View;

/**
 * Location button of the profile popup: offers the level names and puts the picked one on the button.
 */
class RecommendFriendsFragment$15 implements View.OnClickListener {
    final RecommendFriendsFragment fragment;

    RecommendFriendsFragment$15(RecommendFriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogBuilder.setItems(fragment.levelNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is an index into levelNames, so the chosen name lands on locationButton;
                // the dialog is then dismissed right here in the listener.
                fragment.locationButton.setText(fragment.levelNames[which]);
                dialog.dismiss();
            }
        }).show();
    }
}
