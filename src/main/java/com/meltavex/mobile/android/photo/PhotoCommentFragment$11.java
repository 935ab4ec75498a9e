/*
 * Cancelling a reply in the mini publisher only switches the fragment back to its draft publisher
 * through showDraftPublisher.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;

class PhotoCommentFragment$11 implements
                MiniPublisherMode$onCancelReplyListener {
    private PhotoCommentFragment fragment;
    PhotoCommentFragment$11(PhotoCommentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onCancelReply() {
        fragment.showDraftPublisher();
    }
}
