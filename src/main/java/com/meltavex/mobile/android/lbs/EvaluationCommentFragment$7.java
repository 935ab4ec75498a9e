/*
 * Send and cancel listener of the mini publisher. Sending logs a reply statistic first, then posts
 * the text and returns to the draft publisher.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class EvaluationCommentFragment$7 implements MiniPublisherMode$onSendTextListener {
    
	private EvaluationCommentFragment fragment;
	private long secondId;
	
	EvaluationCommentFragment$7(EvaluationCommentFragment fragment,long secondId) {
        this.fragment = fragment;
        this.secondId = secondId;
    }

	@Override
	public final void onCancel() {
        fragment.showDraftPublisher();
    }

    @Override
    public final void onSendText(MiniPublisherMode mode) {
        // secondId holds the reply user id from createPublisherMode and goes into the last
        // statistic field, after the fragment's source id and source type.
        StatisticsManager.replyStatistics(1, 1, String.valueOf(260),
                String.valueOf(fragment.getSourceId()), String.valueOf(fragment.getSourceType()),
                String.valueOf(secondId));

        // sendComment only starts the request; its result arrives later in the response class for
        // sends.
        fragment.sendComment(mode);
        fragment.showDraftPublisher();
    }
}
