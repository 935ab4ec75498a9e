/*
 * Publisher cancel-reply callback that returns the fragment's publisher to draft state through
 * showDraftPublisher.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;

class CancelReplyListener implements MiniPublisherMode$onCancelReplyListener {
    CancelReplyListener(BlogCommentFragment fragment) {
        this.fragment = fragment;
    }

    private BlogCommentFragment fragment;

    @Override
    public final void onCancelReply() {
        fragment.showDraftPublisher();
    }

}
