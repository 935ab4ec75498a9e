/*
 * Listener set in createPublisherMode: cancelling a reply in the mini publisher brings back the
 * fragment's draft publisher.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onCancelReplyListener;

class EvaluationCommentFragment$5 implements MiniPublisherMode$onCancelReplyListener {
    
    private EvaluationCommentFragment fragment;
    
    EvaluationCommentFragment$5(EvaluationCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancelReply() {
        fragment.showDraftPublisher();
    }
}
