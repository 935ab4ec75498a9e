/*
 * Singleton that tracks a batch of contact photo downloads and shows it as a status-bar
 * notification. addContacts grows the total and records pending keys; onDownloadSucceeded and
 * onDownloadFailed remove a key and bump a counter; each change posts an updater to the main
 * looper, which shows progress or, once finished equals total, swaps in a completion notification
 * and resets the counts. dismissNotifications posts a clearer that resets everything and sets the
 * static dismissed flag, which stops updates until getInstance is called again.
 */
package com.meltavex.mobile.android.contact;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.meltavex.mobile.android.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoDownLoadNotification {
    private Handler handler;

    private static PhotoDownLoadNotification instance;
    /**
     * The download callbacks change the counters and the pending map under this object's lock,
     * while the runnables posted to the main looper read and reset them.
     */
    int totalCount;
    int completedCount;
    int failedCount;

    HashMap<String, Integer> pendingContacts = new HashMap<String, Integer>();
    Context context;

    NotificationManager notificationManager;

    Notification completeNotification;

    RemoteViews progressView;

    private RemoteViews completeView;

    private Notification startNotification;

    /**
     * Set once the notifications are dismissed; suppresses further updates
     */
    static boolean dismissed;

    /**
     * Both notifications use their layout resource IDs as notification IDs; the updater and
     * clearer use the same IDs to cancel them.
     */
    private PhotoDownLoadNotification(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new Handler(context.getMainLooper());

        startNotification = new Notification(
                R.drawable.download_contact_status, "",
                System.currentTimeMillis());
        progressView = new RemoteViews(context.getPackageName(),
                R.layout.contact_notification_import_start);
        Intent startIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0,
                startIntent, 0);
        startNotification.contentIntent = contentIntent;
        startNotification.contentView = progressView;
        // Ongoing flag keeps the progress notification in place until it is cancelled in code.
        startNotification.flags = Notification.FLAG_ONGOING_EVENT;

        completeNotification = new Notification(
                R.drawable.download_contact_done, "",
                System.currentTimeMillis());
        completeView = new RemoteViews(context.getPackageName(),
                R.layout.contact_notification_import_done);
        Intent endIntent = new Intent();
        contentIntent = PendingIntent.getBroadcast(context, 0, endIntent, 0);
        completeNotification.contentIntent = contentIntent;
        completeNotification.contentView = completeView;
        // Auto-cancel removes the completion notification when the user taps it.
        completeNotification.flags = Notification.FLAG_AUTO_CANCEL;
    }
    
    /**
     * Not synchronized; the first caller's context is kept for the life of the instance. Each call
     * re-enables updates by resetting dismissed.
     */
    public static PhotoDownLoadNotification getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoDownLoadNotification(context);
        }
        dismissed = false;
        return instance;
    }

    private void setTotalCount(int TotalCount) {
        this.totalCount = TotalCount;
        updateNotification();
    }

    private void incrementTotalCount() {
        setTotalCount(totalCount + 1);
    }

    private int getTotalCount() {
        return totalCount;
    }

    private void setCompletedCount(int CompletedCount) {
        this.completedCount = CompletedCount;
        updateNotification();
    }

    private int getCompletedCount() {
        return completedCount;
    }

    private void setFailedCount(int count) {
        this.failedCount = count;
        updateNotification();
    }

    private int getFailedCount() {
        return failedCount;
    }

    private void showCompleteNotification() {
        notificationManager.notify(R.layout.contact_notification_import_done,
                completeNotification);
    }

    private void updateNotification() {
        // Always posted to the main looper, so counter reads in the updater happen there.
        handler.post(new PhotoDownLoadNotificationUpdater(this));
    }
    
    public final void showStartNotification() {
        notificationManager.notify(R.layout.contact_notification_import_start, startNotification);
    }
    
    /**
     * A null client ID still counts as a completion; it just removes no pending key.
     */
    public final synchronized void onDownloadSucceeded(String p_clientId){
        if (p_clientId != null) {
            pendingContacts.remove(p_clientId);
        }
        completedCount++;
        updateNotification();
    }
    
    /**
     * A null client ID still counts as a failure; it just removes no pending key.
     */
    public final synchronized void onDownloadFailed(String p_clientId){
        if (p_clientId != null) {
            pendingContacts.remove(p_clientId);
        }
        failedCount++;
        updateNotification();
    }

    /**
     * The total grows by the full list size while pending keys collapse duplicates; three contacts
     * with two equal keys add 3 to the total but 2 map entries. useKeyAsKey picks key or localKey
     * as the map key.
     */
    public final synchronized void addContacts(ArrayList<Contact> mContactses,boolean useKeyAsKey) {
        if (mContactses != null) {
            setTotalCount(totalCount + mContactses.size());
            for (Contact contactser : mContactses) {
                if (useKeyAsKey == true) {
                    pendingContacts.put(contactser.key, 1);
                } else {
                    pendingContacts.put(contactser.localKey, 1);
                }
            }
        }
    }
    
    private void enqueueContacts(ArrayList<Contact> mContactses) {
        if (mContactses != null) {
            setTotalCount(totalCount + mContactses.size());
            for (Contact contactser : mContactses) {
                // Keys come from getKey() here, unlike the key or localKey fields used in
                // addContacts.
                pendingContacts.put(contactser.getKey(), 1);
            }
        }
    }
    
    public final void dismissNotifications() {
      handler.post(new PhotoDownLoadNotificationClearer(this));
    }

    /**
     * Returns the live map itself, so callers see later removals and clears.
     */
    public final HashMap<String, Integer> getPendingContacts() {
        return pendingContacts;
    }
    
    public final boolean hasPendingContacts(){
        // True while at least one recorded key has not been reported as succeeded or failed.
        return pendingContacts.size() > 0;
    }

}
