/*
 * Runnable, run on the main looper, that redraws the download notification from the current
 * counters, or switches to the completion notification and resets the counters once every item has
 * finished.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class PhotoDownLoadNotificationUpdater implements Runnable{
    private PhotoDownLoadNotification owner;

    PhotoDownLoadNotificationUpdater(PhotoDownLoadNotification photoDownLoadNotification) {
        this.owner = photoDownLoadNotification;
    }

    @Override
    public void run() {
        // Updates are skipped entirely after dismissNotifications until getInstance resets the
        // flag.
        if (!PhotoDownLoadNotification.dismissed) {
            int finished = owner.completedCount + owner.failedCount;
            // With 10 total, 7 completed and 3 failed, finished is 10 and the batch is complete;
            // an update posted while all counters are 0 also matches and shows the completion
            // notification.
            if (finished == owner.totalCount) {
                // 完成了，切换到完成状态的Notification
                owner.notificationManager
                        .cancel(R.layout.contact_notification_import_start);
                owner.notificationManager
                        .notify(R.layout.contact_notification_import_done,
                                owner.completeNotification);
                // 完成记录清空
                owner.totalCount = 0;
                owner.completedCount = 0;
                owner.failedCount = 0;
                owner.pendingContacts.clear();
            } else {
                // 未完成的记录，继续更新Notification
                Methods.recordEvent("", "--notification memery total=="
                        +Runtime.getRuntime().totalMemory()+"free=="
                        +Runtime.getRuntime().freeMemory());
                
                // Progress bar max is the total and progress is finished; the title shows the same
                // figures, for example "4/10".
                owner.progressView.setProgressBar(R.id.progress,
                        owner.totalCount, owner.completedCount
                                + owner.failedCount, false);
                owner.progressView.setTextViewText(R.id.title, owner.context
                        .getResources().getString(
                                R.string.notifaction_notice_download_tips,
                                finished + "/" + owner.totalCount));
                // Re-posting the start notification under its ID replaces the shown one with the
                // updated RemoteViews.
                owner.showStartNotification();
            }
        }
    }
}
