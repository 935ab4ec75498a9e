/*
 * Click handler for a comment row that starts a reply through the adapter's callback.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;

class CommentAdapter$1 implements View.OnClickListener {
    private CommentAdapter adapter;
    private CommentItem item;

    CommentAdapter$1(CommentAdapter adapter, CommentItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Builds the reply text as the localized reply prefix followed by the author name. The
        // item id, user id and type are forwarded unchanged to sendComment.
        adapter.callback.sendComment(RenrenApplication.getInstance().getResources().getString(R.string.comment_reply_prefix) + this.item.getAuthor(), this.item.getItemId(), this.item.getUserId(), this.item.getType2());
    }
}
