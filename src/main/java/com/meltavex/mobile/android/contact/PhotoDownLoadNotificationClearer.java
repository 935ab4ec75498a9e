/*
 * Runnable, run on the main looper, that resets all counters and pending keys, sets the dismissed
 * flag so later updates are skipped, and cancels both the progress and the completion
 * notification.
 */
package com.meltavex.mobile.android.contact;

import com.meltavex.mobile.android.R;

class PhotoDownLoadNotificationClearer implements Runnable{
    private PhotoDownLoadNotification owner;

    PhotoDownLoadNotificationClearer(PhotoDownLoadNotification photoDownLoadNotification) {
        this.owner = photoDownLoadNotification;
    }

    @Override
    public void run() {
        owner.totalCount = 0;
        PhotoDownLoadNotification.dismissed = true;
        owner.completedCount = 0;
        owner.failedCount = 0;
        owner.pendingContacts.clear();
        owner.notificationManager.cancel(R.layout.contact_notification_import_start);
        owner.notificationManager.cancel(R.layout.contact_notification_import_done);
    }
}
