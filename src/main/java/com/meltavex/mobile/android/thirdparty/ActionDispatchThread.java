/*
 * Background thread that serves one third-party request. It makes sure a default account is
 * loaded, logs in again when the session is missing or stale, then maps the action string to one
 * ActionDealer call. State is shared through static fields of Variables, ServiceProvider and
 * ActionDealer, so every thread reads and writes what the others see. Results go back as
 * broadcasts, sent either here or by the listeners that ActionDealer uses. The request id travels
 * in them as the "id" extra.
 */
package com.meltavex.mobile.android.thirdparty;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.model.AccountModel;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.utils.Variables;

final class ActionDispatchThread extends Thread {
    /**
     * Package-private so that ActionDispatchThread$1 can send its broadcast through the same
     * context.
     */
    final Context context;
    /**
     * Echoed back to the requester as the "id" extra, so replies can be matched to requests.
     */
    private long requestId;
    private String action;
    /**
     * The requester's intent; its extras hold the action's parameters, and several ActionDealer
     * calls receive it whole.
     */
    private Intent requestIntent;
    
    ActionDispatchThread(final long requestId, final Context context, final String action, final Intent requestIntent) {
        super();
        this.requestId = requestId;
        this.context = context;
        this.action = action;
        this.requestIntent = requestIntent;
    }
    
    @Override
    public final void run() {
        // Reply used only for the login-failure broadcasts; action results are sent elsewhere.
        final Intent intent = new Intent();
        intent.putExtra("id", this.requestId);
        // The default account is loaded only when the cached account or password is missing; later
        // threads reuse the static fields.
        if (Variables.cachedTitle == null || Variables.cachedSubtitle == null) {
            try {
                Variables.initDeviceInfo(this.context);
                // The row marked isdefault = 1 in the AccountModel provider is the one read.
                final Cursor query = this.context.getContentResolver().query(AccountModel.getInstance().getUri(), null, "isdefault = ? ", new String[] { "1" }, null);
                if (query != null) {
                    query.moveToFirst();
                    Variables.cachedTitle = query.getString(query.getColumnIndex("account"));
                    // pwd and sessionkey pass through ActionDealer.xorDecode before use; the other
                    // columns are used as read.
                    Variables.cachedSubtitle = ActionDealer.xorDecode(query.getString(query.getColumnIndex("pwd")));
                    ServiceProvider.sessionKey = ActionDealer.xorDecode(query.getString(query.getColumnIndex("sessionkey")));
                    ServiceProvider.secretKey = query.getString(query.getColumnIndex("srt_key"));
                    Variables.sessionKey = query.getString(query.getColumnIndex("ticket"));
                    // The uid column is read as an int into Variables.lastUpdateTime.
                    Variables.lastUpdateTime = query.getInt(query.getColumnIndex("uid"));
                    if (query != null) {
                        query.close();
                    }
                }
            }
            catch (Exception ex) {
                // Any failure while loading is only logged; the check that follows then decides
                // whether to stop.
                ex.printStackTrace();
            }
        }
        // If there is still no account or password, the caller gets RETURN_LOG_FAIL with "Need to
        // log in" and no action runs.
        if (Variables.cachedTitle == null || Variables.cachedSubtitle == null) {
            intent.putExtra("result", false);
            intent.putExtra("error_msg", "Need to log in");
            intent.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_LOG_FAIL");
            this.context.sendBroadcast(intent);
            return;
        }
        // Log in again when there is no session key or the last login is older than 12 hours
        if (ServiceProvider.sessionKey == null || System.currentTimeMillis() > ActionDealer.lastSyncTime + 43200000L) {
            final ActionDispatchThread$1 loginListener = new ActionDispatchThread$1(this, intent);
            // The time is stamped before the login starts, so requests within the next 12 hours
            // skip it whether this login succeeds or fails.
            ActionDealer.lastSyncTime = System.currentTimeMillis();
            // With an empty account or password no login is tried, yet the time is already
            // stamped. The action below is dispatched in any case, and a failed login shows up
            // only through the listener's broadcast.
            if (!TextUtils.isEmpty(Variables.cachedTitle) && !TextUtils.isEmpty(Variables.cachedSubtitle)) {
                ServiceProvider.login(Variables.cachedTitle, Variables.cachedSubtitle, 0, null, this.context, loginListener);
            }
        }
        // Each action is an exact string match; an action not listed here does nothing and sends
        // no reply.
        if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.NEWSFEED_REFRESH")) {
            int count;
            // count defaults to 30 and is capped at 50: 80 becomes 50, while 20 stays 20.
            if (this.requestIntent.getIntExtra("count", 30) > 50) {
                count = 50;
            }
            else {
                count = this.requestIntent.getIntExtra("count", 30);
            }
            // page defaults to 1.
            final int page = this.requestIntent.getIntExtra("page", 1);
            new StringBuilder("Request ").append(count).append(" feeds");
            new StringBuilder("Request ").append(page).append(" feeds page");
            ActionDealer.requestNewsFeed(this.context, this.requestId, page, count);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_REFRESH")) {
            ActionDealer.requestFriendList(this.context, this.requestId);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.PHOTO_UPLOAD")) {
            // The album id comes from the "aid" extra; the whole request intent goes along too.
            ActionDealer.uploadPhoto(this.context, this.requestIntent, this.requestIntent.getStringExtra("aid"));
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_BIRTH")) {
            ActionDealer.getProfile(this.context, this.requestId);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.NOTIFICATION_REFRESH")) {
            ActionDealer.refreshNotifications(this.context, this.requestId);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.STATUS_UPDATE")) {
            ActionDealer.updateStatus(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.PHOTO_GET")) {
            ActionDealer.getPhoto(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.PHOTO_ADD_TAG")) {
            ActionDealer.addPhotoTag(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.SHARE_LINK")) {
            ActionDealer.shareLink(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.PUBLISH_FEED")) {
            ActionDealer.share(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_SEARCH")) {
            ActionDealer.searchFriends(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_PHOTOS")) {
            ActionDealer.getPhotos(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_PHOTO_COMMENTS")) {
            ActionDealer.getPhotoComments(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.ADD_PHOTO_COMMENT")) {
            ActionDealer.addPhotoComment(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.DELETE_PHOTO")) {
            ActionDealer.deletePhoto(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.RESOLVE_URL")) {
            ActionDealer.resolveUrl(this.context, this.requestIntent, true);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_LAST_NEWS")) {
            // A missing or non-numeric uid ends the run with no reply at all.
            final String uidString = this.requestIntent.getStringExtra("uid");
            long longValue;
            try {
                longValue = Long.valueOf(uidString);
            }
            catch (Exception e) {
                return;
            }
            ActionDealer.requestLatestNewsFeed(this.context, this.requestId, longValue);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_COUNT_NEWS")) {
            // Same pattern as the feed count but capped at 500: 600 becomes 500, and a missing
            // extra gives 30.
            final int count = (this.requestIntent.getIntExtra("count", 30) > 500) ? 500 : this.requestIntent.getIntExtra("count", 30);
            ActionDealer.fetchNewsCount(this.context, this.requestId, count);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.BATCH_GET_LAST_STATUS")) {
            // The user_ids string is passed on unparsed.
            final String userIds = this.requestIntent.getStringExtra("user_ids");
            ActionDealer.requestStatuses(this.context, this.requestId, userIds);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_MY_INFO")) {
            ActionDealer.getMyInfo(this.context, this.requestId);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_TAG")) {
            ActionDealer.getPhotoTags(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.GET_CONTACTLIST")) {
            ActionDealer.getContactList(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.VIDEO_SAVE")) {
            ActionDealer.uploadVideo(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.ACTION_DELETE_TAG")) {
            ActionDealer.deleteTag(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.ACTION_DELETE_TAG_ALL")) {
            ActionDealer.deleteAllTags(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.ACTION_EDIT_PHOTO_DESC")) {
            ActionDealer.editPhotoDescription(this.context, this.requestIntent);
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.VIDEO_STOP_UPLOAD")) {
            // Aborts the running upload post, shuts down its client, clears both shared fields and
            // cancels the timer, then confirms with RETURN_VIDEO_STOP_UPLOAD and result true.
            try {
                if (ActionDealer.httpPost != null) {
                    ActionDealer.httpPost.abort();
                }
                if (ActionDealer.httpClient != null) {
                    ActionDealer.httpClient.getConnectionManager().shutdown();
                }
                ActionDealer.httpPost = null;
                ActionDealer.httpClient = null;
                if (ActionDealer.timer != null) {
                    ActionDealer.timer.cancel();
                }
                final Intent intent2 = new Intent();
                intent2.setAction("com.meltavex.mobile.android.thirdparty.action.RETURN_VIDEO_STOP_UPLOAD");
                intent2.putExtra("result", true);
                this.context.sendBroadcast(intent2);
            }
            catch (Exception e) {
                // An exception at any step skips the confirmation broadcast.
                e.printStackTrace();
            }
        }
        else if (this.action.equals("com.meltavex.mobile.android.thirdparty.action.HTC_LOG_OUT")) {
            if (ActionDealer.notificationManager == null) {
                // "notification" is the value of Context.NOTIFICATION_SERVICE; the manager is
                // fetched once and kept in ActionDealer.
                ActionDealer.notificationManager = (NotificationManager)this.context.getSystemService("notification");
            }
            // Notifications are cleared before the push service is stopped; no reply is broadcast.
            ActionDealer.clearNotifications();
            ActionDealer.stopPushService(this.context);
        }
        else if (this.action.equals("com.meltavex.renren_account_manager_for_hd.RENREN_MOBILE_VERIFY_FOR_AM_ACTION")) {
            // The size is taken once because each pop shrinks the stack; every tracked activity is
            // finished.
            for (int size = Variables.navigationStack.size(), i = 0; i < size; ++i) {
                ((BaseActivity) Variables.navigationStack.pop()).finish();
            }
            // The request intent is reused: its action is cleared and its class is set, so it
            // opens DesktopActivity with its original extras plus is_sso_verify_key_failure.
            this.requestIntent.setAction(null);
            this.requestIntent.setClass(this.context, DesktopActivity.class);
            this.requestIntent.putExtra("is_sso_verify_key_failure", true);
            // NEW_TASK lets the start work from a non-activity context such as a service or
            // receiver.
            this.requestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(this.requestIntent);
        }
    }
}
