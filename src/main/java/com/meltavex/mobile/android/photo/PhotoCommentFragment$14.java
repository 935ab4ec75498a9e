/*
 * Voice-send listener for the mini publisher, mirroring the text listener. It logs the same reply
 * statistic, then uploads the recorded voice through uploadVoiceReply with the stored placeId,
 * then shows the draft publisher again. Cancelling only shows the draft publisher.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

class PhotoCommentFragment$14 implements
                MiniPublisherMode$onSendVoiceListener {
    private PhotoCommentFragment fragment;
    private long placeId;
    PhotoCommentFragment$14(PhotoCommentFragment fragment, long placeId) {
        this.fragment = fragment;
        this.placeId = placeId;
    }
    @Override
    public final void onVoiceCancel() {
        fragment.showDraftPublisher();
    }
    @Override
    public final void onSendVoice(MiniPublisherMode publisherMode) {
        StatisticsManager.replyStatistics(1,
                1
                , String.valueOf(260)
                , String.valueOf(fragment.getSourceId()), String.valueOf(fragment.getSourceType()), String
                .valueOf(placeId));
        fragment.uploadVoiceReply(publisherMode, placeId);
        // The draft publisher is restored right after uploadVoiceReply returns, whether or not the
        // upload reported failure and showed its toast.
        fragment.showDraftPublisher();
    }
}
