/*
 * Send and cancel callbacks for the blog comment publisher; both return it to draft state
 * afterwards.
 */
package com.meltavex.mobile.android.blog;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class SendTextListener implements MiniPublisherMode$onSendTextListener {

    private BlogCommentFragment fragment;
    /**
     * The appId given by createPublisherMode; it goes to statistics and is passed to
     * sendPublisherMode as businessId.
     */
    private long id;

    SendTextListener(BlogCommentFragment fragment, long id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public final void onCancel() {
        fragment.showDraftPublisher();
    }

    @Override
    public final void onSendText(MiniPublisherMode publisherMode) {
        // Statistics are recorded before sending; then the comment is posted and the publisher
        // returns to draft state.
        StatisticsManager.replyStatistics(1, 1, String.valueOf(260),
                String.valueOf(fragment.getSourceId()), String.valueOf(fragment.getSourceType()), String.valueOf(id));

        fragment.sendPublisherMode(publisherMode, id);
        fragment.showDraftPublisher();
    }

}
