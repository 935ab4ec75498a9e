/*
 * Text-send listener for the mini publisher. Sending logs a reply statistic with the fragment's
 * source id, source type and the stored placeId, using 1, 1 and 260 as given. It then posts the
 * reply through sendReply and restores the draft publisher. Cancelling only restores the draft
 * publisher.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class PhotoCommentFragment$13 implements
                MiniPublisherMode$onSendTextListener {
    private PhotoCommentFragment fragment;
    private long placeId;
    PhotoCommentFragment$13(PhotoCommentFragment fragment, long placeId) {
        this.fragment = fragment;
        this.placeId = placeId;
    }
    @Override
    public final void onCancel() {
        fragment.showDraftPublisher();
    }
    @Override
    public final void onSendText(MiniPublisherMode publisherMode) {
        StatisticsManager.replyStatistics(1,
                1
                , String.valueOf(260)
                , String.valueOf(fragment.getSourceId()), String.valueOf(fragment.getSourceType()), String
                .valueOf(placeId));
        // The statistic is recorded before the reply is sent, so it is logged even when the
        // comment request later fails. placeId travels on as sendReply's viewCount argument.
        fragment.sendReply(publisherMode, placeId);
        fragment.showDraftPublisher();
    }
}
