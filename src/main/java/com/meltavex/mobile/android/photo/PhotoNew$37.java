/*
 * Voice-send callback for the mini-publisher. It logs the same reply statistics as a text send and
 * then calls sendVoiceComment for the captured position. Cancelling a voice reply does nothing.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendVoiceListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

 class PhotoNew$37 implements MiniPublisherMode$onSendVoiceListener {
            private PhotoNew photo;
            private int position;

            PhotoNew$37(PhotoNew photosNew, int i) {
                this.photo = photosNew;
                this.position = i;
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onSendVoiceListener
            public final void onVoiceCancel() {
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onSendVoiceListener
            public final void onSendVoice(MiniPublisherMode miniPublisherMode) {
                // The pid comes from the position captured at creation, not the current selection.
                // The pids list must still reach that index.
                StatisticsManager.replyStatistics(1, 1, String.valueOf(280), String.valueOf(this.photo.mPicsData.pids.get(this.position)), String.valueOf(0), String.valueOf(this.photo.mPicsData.sortId));
                photo.sendVoiceComment(miniPublisherMode, this.position);
            }
        }
