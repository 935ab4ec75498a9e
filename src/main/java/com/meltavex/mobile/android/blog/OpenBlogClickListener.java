/*
 * Click handler for the header's content text. It opens the blog through startBlog with the
 * fragment's current title, content and setCommentDraft value, without the replyText that
 * ContentClickListener passes.
 */
package com.meltavex.mobile.android.blog;

import android.view.View;

import com.meltavex.mobile.android.ui.base.BaseActivity;

class OpenBlogClickListener implements View.OnClickListener {
    private BlogCommentFragment fragment;

    OpenBlogClickListener(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BlogContentFragment.startBlog((BaseActivity) fragment.activity,
                fragment.getOwnerId(),
                fragment.getOwnerName(),
                fragment.getSourceId(),
                fragment.title,
                fragment.content,
                fragment.getCommentDraft(),
                fragment.getSourceType()
            );
    }
}
