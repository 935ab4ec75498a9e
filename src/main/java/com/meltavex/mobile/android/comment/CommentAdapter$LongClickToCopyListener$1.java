/*
 * Handles the choice made in the long-press copy dialog. Index 0, the only entry that dialog
 * offers, puts the listener's text on the adapter's clipboard and shows a short confirmation
 * toast. Any other index does nothing.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.R;
import android.content.DialogInterface;

import com.meltavex.mobile.android.utils.Methods;

class CommentAdapter$LongClickToCopyListener$1 implements DialogInterface.OnClickListener {
    private CommentAdapter$LongClickToCopyListener listener;

    CommentAdapter$LongClickToCopyListener$1(CommentAdapter$LongClickToCopyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.listener.adapter.clipboard.setText(this.listener.text);
                Methods.showToast(this.listener.adapter.context.getResources().getString(R.string.long_click_copied), false);
                break;
            default:
                break;
        }
    }
}
