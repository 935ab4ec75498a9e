/*
 * Handles the right title-bar button of BlogCommentFragment.
 */
package com.meltavex.mobile.android.blog;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

class ReplyClickListener implements View.OnClickListener {
    ReplyClickListener(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    private BlogCommentFragment fragment;

    @Override
    public void onClick(View v) {
        // A non-empty replyText shows reply_comment_hint, and a null one falls through to the else
        // branch. There, hasError shows toastText; otherwise the publisher opens with
        // reply_comment_error1, the string SendHandler compares against to choose fw 0.
        if (!"".equals(fragment.getReplyText()) && fragment.getReplyText() != null) {
            Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_hint), true);
        } else {
            if (fragment.hasError)
                Methods.showToast(fragment.toastText, false);
            else
                fragment.openPublisher(RenrenApplication.getInstance().getResources().getString(R.string.reply_comment_error1));
        }
    }

}
