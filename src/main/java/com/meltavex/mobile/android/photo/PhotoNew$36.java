/*
 * Text-send callback for the mini-publisher. It logs a reply statistics event and then passes the
 * publisher to sendReply for the captured position. Cancelling does nothing.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode$onSendTextListener;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;

 class PhotoNew$36 implements MiniPublisherMode$onSendTextListener {
            private PhotoNew photo;
            private int position;

            PhotoNew$36(PhotoNew photosNew, int i) {
                this.photo = photosNew;
                this.position = i;
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onSendTextListener
            public final void onCancel() {
            }

            @Override // com.meltavex.mobile.android.miniPublisher.MiniPublisherMode.onSendTextListener
            public final void onSendText(MiniPublisherMode miniPublisherMode) {
                // Logging runs before sending and reads the pid at the captured position, so pids
                // must still hold that index when the user sends.
                StatisticsManager.replyStatistics(1, 1, String.valueOf(280), String.valueOf(this.photo.mPicsData.pids.get(this.position)), String.valueOf(0), String.valueOf(this.photo.mPicsData.sortId));
                photo.sendReply(miniPublisherMode, this.position);
            }
        }
