/*
 * Click listener for the close button; it dismisses the dialog passed to its constructor.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class FeedShareDialog$2 implements View.OnClickListener {
    FeedShareDialog$2(FeedShareDialog dialog) {
        this.dialog = dialog;
    }

    private FeedShareDialog dialog;

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
