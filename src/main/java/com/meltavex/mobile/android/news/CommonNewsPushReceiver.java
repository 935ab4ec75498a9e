/*
 * Turns queued push payloads into system notifications and, when one is tapped, sends the user to
 * the matching screen. processPendingNotifications drains Variables.pushNewsHolder and parses each
 * JSON payload by its numeric type. It builds a base Notification from the user's "setting"
 * preferences through createBaseNotification and posts it under a fixed notification ID;
 * dispatchNotification and the show* methods repeat the same per-type handling for a single
 * payload. For types 60001 to 60006 the notification carries a broadcast PendingIntent back to
 * this class with a model_type extra, which onReceive reads along with the same extra keys to open
 * a feed, comment, web, profile or friend-search screen through DesktopActivityManager. Types
 * 60009, 63001 and 63002 launch an activity directly instead, and every method shares one static
 * NotificationManager that is filled lazily when still null.
 */
package com.meltavex.mobile.android.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.chat.ChatNewsCancel;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.comment.CheckInCommentModel;
import com.meltavex.mobile.android.comment.ShareBlogCommentModel;
import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.comment.VoiceStatusCommentModel;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.lbs.parser.EvaluationCommentModel;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.photo.AlbumCommentFragment;
import com.meltavex.mobile.android.photo.PhotoCommentFragment;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.search.GetFriendsFragment;
import com.meltavex.mobile.android.search.SearchFriendFragment;
import com.meltavex.mobile.android.shareContent.ShareAlbumCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.mobile.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.mobile.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.mobile.android.talk.RenrenCommunicationHelper;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.VoiceStatusCommentFragment;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.voice.VoiceManager;
import com.meltavex.mobile.android.webview.PushWebViewFragment;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;

import java.util.Calendar;

/**
 * Extends BroadcastReceiver so that the broadcast PendingIntents built below, which name this
 * class explicitly, arrive in onReceive when the user taps a notification; every other member is
 * static and needs no instance.
 */
public class CommonNewsPushReceiver extends BroadcastReceiver {
    /**
     * Written as the model_type extra of feed notification intents and matched again by case 60001
     * in onReceive; both switches use the literal numbers rather than these fields, so changing a
     * field's value alone would stop the tap from being routed.
     */
    private static int feedNoticeType = 60001;

    /**
     * Model type put into special-attention intents, which also carry message_type, ownerId,
     * sourceId, ownerName and title for onReceive to rebuild the comment screen.
     */
    private static int specialAttentionNoticeType = 60002;

    /**
     * Model type put into web notification intents alongside the raw url extra; the session id is
     * appended only later, when the tap is handled.
     */
    private static int webNoticeType = 60003;

    /**
     * Model type put into profile notification intents alongside the userId and userName extras.
     */
    private static int profileNoticeType = 60004;

    /**
     * Model type put into page notification intents with pageId and pageName, and also into the
     * ChatNewsCancel intents built for type 63001.
     */
    private static int pageNoticeType = 60005;

    /**
     * Model type put into friend notification intents, which carry no other extras; onReceive
     * needs nothing else to open the friend search.
     */
    private static int friendNoticeType = 60006;
    
    /**
     * Used in the shown code only as the notification ID passed to notify for type 60009, not as a
     * model_type extra.
     */
    private  static int browseNoticeType = 60009;
    
   private static int createGroupNoticeType = 63002;

   private static int chatBrowseNoticeType = 63001;

    private static int[] pushTypes;

    static {
        // Holds the codes 60001 through 60006 in ascending order.
        pushTypes = new int[] {
                60001, 60002, 60003, 60004, 60005, 60006
        };
    }

    private static String commonNewsPushAction = "com.meltavex.android.COMMON_NEWS_PUSH";

    /**
     * Fixed notification IDs, one per kind of push. Posting again with the same ID replaces the
     * notification already in the tray, so for example a second feed push under 1991 overwrites
     * the first rather than stacking.
     */
    private static final int notifyIdFeed = 1991;

    private static final int notifyIdSpecialAttention = 1992;

    private static final int notifyIdProfile = 1993;

    /**
     * Shared by page (60005), page chat (63001) and create-group (63002) notifications, so posting
     * any one of these replaces whichever of the three was shown last.
     */
    private static final int notifyIdPage = 1994;

    private static final int notifyIdWeb = 1995;

    private static final int notifyIdFriend = 1996;

    /**
     * Static and shared by every method here. processPendingNotifications reassigns it from its
     * context on each call, while the other methods only fetch it from RenrenApplication when it
     * is still null.
     */
    private static NotificationManager notificationManager;

    /**
     * Handles taps on the broadcast notifications built in this class: the model_type extra picks
     * the screen, and the other extras, read under the exact keys the notification code wrote,
     * become fragment arguments for DesktopActivityManager.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // A missing extra gives 0, which matches no case and reaches default, so an intent without
        // model_type opens nothing.
        int modelType = intent.getIntExtra("model_type", 0);
        switch (modelType) {
            // stype comes from the payload's "stype" field. Value 1 and value 0 each pass a fixed
            // filter list to openNewsfeed, and the stype 0 list holds every code of the stype 1
            // list plus more; any other stype opens nothing.
            case 60001:// 新鲜事推送点击
                int stype = intent.getIntExtra("stype", 0);
                if (stype == 1) {
                    DesktopActivityManager.getInstance().openNewsfeed(context,
                            "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023");
                } else if (stype == 0) {
                    DesktopActivityManager.getInstance().openNewsfeed(context,
                            "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216");
                }
                break;
            // Reads the extras written by the special-attention notification; missing longs
            // default to 0 and missing strings to null. recordEventPair logs the sourceId before
            // routing, so it is recorded even when messageType matches no case below.
            case 60002:// 特别关注点击
                int messageType = intent.getIntExtra("message_type", 0);
                long ownerId = intent.getLongExtra("ownerId", 0);
                String title = intent.getStringExtra("title");
                long sourceId = intent.getLongExtra("sourceId", 0);
                Methods.recordEventPair(null, "news", "sourceId:" +
                        sourceId);

                String ownerName = intent.getStringExtra("ownerName");

                // Routes on the message type carried through from the payload's "type" field.
                // Paired labels open the same fragment, and a type with no case opens nothing.
                // openCommentFragment holds the same mapping, so an edit here needs the same edit
                // there.
                switch (messageType) {
                    // Opens the video share comment screen keyed by source_id and owner_id, with
                    // from_message set to true.
                    case 110:
                    case 2041: {
                        Bundle args = new Bundle();
                        args.putLong("source_id", sourceId);
                        args.putLong("owner_id", ownerId);
                        args.putString("user_name", ownerName);
                        args.putBoolean("from_message", true);
                        DesktopActivityManager.getInstance().openFragment(context,
                                VideoShareCommentFragment.class, args, null);
                    }
                    break;
                    // Share blog comments take uid and sourceId plus the title, with fromType
                    // ShareBlogCommentModel.KIND_TWO and type 0.
                    case 102:
                    case 2003: {
                        Bundle args = new Bundle();
                        args.putLong("uid", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("title", title);
                        args.putString("user_name", ownerName);
                        args.putInt("fromType", ShareBlogCommentModel.KIND_TWO);
                        args.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context,
                                ShareBlogCommentFragment.class, args, null);
                    }
                    break;
                    // Share photo comments get owner_id and photo_id fixed at 0, so the shared
                    // item is identified only by uid and sourceId; unlike the blog case, no title
                    // is passed.
                    case 103:
                    case 2004: {
                        Bundle args = new Bundle();
                        args.putLong("uid", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("user_name",
                                ownerName);
                        args.putLong("owner_id", 0);
                        args.putLong("photo_id", 0);
                        args.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context,
                                SharePhotoCommentFragment.class, args, null);
                    }
                    break;
                    // Same shape as the photo share case with album_id fixed at 0, but this one
                    // also passes the title.
                    case 104:
                    case 2009: {
                        Bundle args = new Bundle();
                        args.putLong("uid", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("title", title);
                        args.putString("user_name",
                                ownerName);
                        args.putLong("owner_id", 0);
                        args.putLong("album_id", 0);
                        args.putInt("type", 0);
                        DesktopActivityManager.getInstance().openFragment(context,
                                ShareAlbumCommentFragment.class, args, null);
                    }
                    break;
                    // Share link comments take uid, sourceId, title, user_name and type 0, with no
                    // fromType.
                    case 107:
                    case 2042: {
                        Bundle args = new Bundle();
                        args.putLong("uid", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("title", title);
                        args.putString("user_name",
                                ownerName);
                        args.putInt("type", 0);

                        DesktopActivityManager.getInstance().openFragment(context,
                                ShareLinkCommentFragment.class, args, null);
                    }
                    break;
                    // Status comments use the source id as status_id, with with_status 1 and
                    // fromType StatusCommentModel.TYPE_PLAIN.
                    case 502: {
                        Bundle args = new Bundle();
                        args.putString("user_name", ownerName);
                        args.putLong("uid", ownerId);
                        args.putLong("status_id", sourceId);
                        args.putString("title", title);
                        args.putInt("with_status", 1);
                        args.putInt("fromType", StatusCommentModel.TYPE_PLAIN);
                        DesktopActivityManager.getInstance().openFragment(context,
                                StatusCommentFragment.class, args, null);
                    }
                    break;
                    // Blog comments use the source id under the key "bid" and fromType
                    // BlogCommentModel.KIND_TWO.
                    case 601: {
                        Bundle args = new Bundle();
                        args.putString("user_name", ownerName);
                        args.putLong("uid", ownerId);
                        args.putLong("bid", sourceId);
                        args.putString("title", title);
                        args.putInt("fromType", BlogCommentModel.KIND_TWO);
                        DesktopActivityManager.getInstance().openFragment(context,
                                BlogCommentFragment.class, args, null);
                    }
                    break;
                    // Photo comments use the source id as photo_id; no title is passed.
                    case 701: {
                        Bundle args = new Bundle();
                        args.putString("user_name", ownerName);
                        args.putLong("uid", ownerId);
                        args.putLong("photo_id", sourceId);
                        DesktopActivityManager.getInstance().openFragment(context,
                                PhotoCommentFragment.class, args, null);
                    }
                    break;
                    // Album comments use the source id as aid and show the push title as
                    // album_name.
                    case 709: {
                        Bundle args = new Bundle();
                        args.putString("user_name", ownerName);
                        args.putLong("uid", ownerId);
                        args.putLong("aid", sourceId);
                        args.putString("album_name", title);
                        DesktopActivityManager.getInstance().openFragment(context,
                                AlbumCommentFragment.class, args, null);
                    }
                    break;
                    // Voice status comments put the same source id under both source_id and
                    // voice_id, with fromType VoiceStatusCommentModel.MODE_LONG.
                    case 504: {
                        Bundle args = new Bundle();
                        args.putLong("source_id", sourceId);
                        args.putString("user_name", ownerName);
                        args.putInt("fromType", VoiceStatusCommentModel.MODE_LONG);
                        args.putLong("uid", ownerId);
                        args.putLong("voice_id", sourceId);
                        DesktopActivityManager.getInstance().openFragment(context,
                                VoiceStatusCommentFragment.class, args, null);
                    }
                    break;
                    // Check-in comments use camelCase keys (ownerId, sourceId, userName, poiName)
                    // unlike the cases above, and the push title becomes the place name.
                    case 1101: {
                        Bundle args = new Bundle();
                        args.putLong("ownerId", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("userName", ownerName);
                        args.putString("poiName", title);
                        args.putInt("fromType", CheckInCommentModel.KIND_TWO);
                        DesktopActivityManager.getInstance().openFragment(context,
                                CheckInCommentFragment.class, args, null);
                    }
                    break;
                    // Evaluation comments take the same camelCase keys as check-ins, but with
                    // fromType EvaluationCommentModel.TYPE_REPLY.
                    case 1104: {
                        Bundle args = new Bundle();
                        args.putLong("ownerId", ownerId);
                        args.putLong("sourceId", sourceId);
                        args.putString("userName", ownerName);
                        args.putString("poiName", title);
                        args.putInt("fromType", EvaluationCommentModel.TYPE_REPLY);
                        DesktopActivityManager.getInstance().openFragment(context,
                                EvaluationCommentFragment.class, args, null);
                    }
                    break;
                }

                break;

            // Opens the url from the web notification in PushWebViewFragment.
            case 60003: {
                // web点击
                String url = intent.getStringExtra("url");
                Bundle args = new Bundle();
                args.putBoolean("needDecode", false);
                // URLs that RenRenUrlSpan.isSiteUrl rejects pass unchanged; site URLs get the
                // current session key appended.
                if (!RenRenUrlSpan.isSiteUrl(url)) {
                    args.putString("url", url);
                } else if (url.contains("?")) {
                    args.putString("url", url + "&sid=" + Variables.sessionKey);
                } else {
                    args.putString("url", url + "?sid=" + Variables.sessionKey);
                }

                // needDecode was set to false above, so the fragment receives the url exactly as
                // built here.
                DesktopActivityManager.getInstance().openFragment(context,
                        PushWebViewFragment.class, args, null);
            }

                break;
            // Opens a user profile; a missing userId gives uid 0.
            case 60004: {
                // 个人主页
                String userName = intent.getStringExtra("userName");
                long userId = intent.getLongExtra("userId", 0);
                Bundle args = new Bundle();
                args.putString("name", userName);
                args.putLong("uid", userId);
                DesktopActivityManager.getInstance().openFragment(context,
                        ProfileContentFragment.class, args, null);
            }
                break;
            // Pages reuse ProfileContentFragment: the page id goes under "uid" and the page name
            // under "name", the same keys the profile case uses.
            case 60005: {
                // 主页
                String pageName = intent.getStringExtra("pageName");
                long pageId = intent.getLongExtra("pageId", 0);
                Bundle args = new Bundle();
                args.putString("name", pageName);
                args.putLong("uid", pageId);
                DesktopActivityManager.getInstance().openFragment(context,
                        ProfileContentFragment.class, args, null);
            }
                break;
            // Opens SearchFriendFragment at tab index 4, then GetFriendsFragment after a delay.
            case 60006: {
                // 查找好友
                DesktopActivityManager.getInstance().openFragmentAtTab(context,
                        SearchFriendFragment.class, null, null,
                         4);
                // The Handler binds to the looper of the thread running onReceive, so the Runnable
                // runs there about 1000 ms later and GetFriendsFragment opens after the tab
                // switch. The context parameter is final so this anonymous class can capture it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        DesktopActivityManager.getInstance().openFragment(context,
                                GetFriendsFragment.class, null, null);
                    }
                }, 1000);

            }
                break;
            // Model types not listed above, including 0 from a missing extra, are ignored.
            default:
                break;
        }
    }

    /**
     * Drains every queued push in Variables.pushNewsHolder and posts one notification per
     * supported type. Each payload is a JSON string whose field set depends on the type, and the
     * handling of each type matches dispatchNotification and the show* methods.
     */
    public static void processPendingNotifications(Context context) {
        // Logs the start of processing through recordEventPair, even when the queue turns out to
        // be empty.
        Methods.recordEventPair(null, "push", "begin sendNOtification~~~~~~~~~~");
        // Fetched from the caller's context on every call, so the static field always reflects the
        // latest context given here.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns without doing anything when nothing is pending.
        if (Variables.pushNewsHolder.hasPendingNews()) {
            Methods.recordEventPair(null, "push", "has Notification data~~~~~~~~~");
            // Each model is popped before it is parsed, so a payload that fails part-way is
            // already gone from the queue and is dropped rather than retried.
            while (!Variables.pushNewsHolder.pendingNews.isEmpty()) {
                PushCommonNewsDataHolder$CommonNewsModel model = (PushCommonNewsDataHolder$CommonNewsModel) Variables.pushNewsHolder.pendingNews
                        .pop();
                // The type selects the case below; a type with no case is popped and ignored, with
                // only the log line left behind.
                int type = model.type;
                String data = model.data;
                Log.i("sss", "processNotificationData-->" + type);
                // The try sits inside the loop, so an exception from one payload, such as a
                // NumberFormatException or a failed JsonObject cast, ends only that item and the
                // loop goes on with the next.
                try {
                    JsonObject jsonObject = null;
                    Notification notification = null;
                    PendingIntent intent = null;
                    switch (type) {
                        case 60001: {
                            // The cast assumes the payload is a JSON object; any other parse
                            // result throws a ClassCastException, which lands in the catch below.
                            jsonObject = (JsonObject)JsonParser.parse(data);

                            jsonObject.getString("user_name");
                            String title = jsonObject.getString("title");
                            jsonObject.getString("head_url");
                            String priorTitle = jsonObject.getString("prior_title");
                            // Integer.valueOf throws NumberFormatException when "stype" is missing
                            // or not numeric, so that feed push never shows; "1" gives stype 1,
                            // which picks the shorter filter list in onReceive.
                            int stype = Integer.valueOf(jsonObject.getString("stype"));

                            // Falls back to the application's notification service in case the
                            // lookup at the top of the method produced null.
                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            // Uses the application context for the preference read. null means the
                            // user's settings suppress notifications right now (notifications off,
                            // or the early-morning quiet hours), and nothing is posted.
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {
                                // A non-empty prior_title replaces title: title "A" with
                                // prior_title "B" shows "B", while prior_title null or "" keeps
                                // "A".
                                if (!TextUtils.isEmpty(priorTitle)) {
                                    title = priorTitle;
                                }
                                notification.tickerText = title;

                                // An explicit intent to this class, so the tap comes back through
                                // onReceive's case 60001 with the stype it needs.
                                Intent notificationIntent = new Intent(context,
                                        CommonNewsPushReceiver.class);
                                notificationIntent.putExtra("model_type", feedNoticeType);
                                notificationIntent.putExtra("stype", stype);
                                // Makes the action unique per build. PendingIntent matching
                                // ignores extras, so with requestCode 0 and flags 0 a second
                                // notification built with the same action would get back the first
                                // PendingIntent with its old extras; actions "1000" and "1001"
                                // keep the two apart. Two builds in the same millisecond would
                                // still match.
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getBroadcast(context, 0,
                                        notificationIntent, 0);
                                // The app name is the content title and the chosen title is the
                                // body text; the PendingIntent fires when the user taps.
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);
                                // ID 1991 replaces any feed notification already shown.
                                notificationManager.notify(notifyIdFeed, notification);
                            }

                            break;
                        }
                        // Special-attention push: a supported message type becomes a notification
                        // whose tap reopens the matching comment screen.
                        case 60002: {
                            jsonObject = (JsonObject)JsonParser.parse(data);

                            // 信息的类型
                            int messageType = Integer.valueOf(jsonObject
                                    .getString("type"));
                            // "type", "user_id" and "source_id" must all be numeric strings; the
                            // first that is missing or non-numeric throws and the item is skipped.
                            long ownerId = Long.valueOf(jsonObject
                                    .getString("user_id"));

                            long sourceid = Long.valueOf(jsonObject
                                    .getString("source_id"));

                            String userName = jsonObject.getString("user_name");
                            String title = jsonObject.getString("title");
                            jsonObject.getString("head_url");
                            String priorTitle = jsonObject.getString("prior_title");
                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            // Beyond the settings check, a notification is posted only when
                            // SpecialAttentionFeedPushConstant.isSupportedType accepts the message
                            // type; otherwise the push is dropped silently.
                            if (notification != null) {
                                // 判断消息类型点击后才有正确的功能
                                if (SpecialAttentionFeedPushConstant.isSupportedType(messageType)) {
                                    // The fallback runs the other way from the feed case:
                                    // prior_title is shown, and title fills in only when
                                    // prior_title is null or "".
                                    if (TextUtils.isEmpty(priorTitle)) {
                                        priorTitle = title;
                                    }
                                    notification.tickerText = priorTitle;

                                    Intent notificationIntent = new Intent(context,
                                            CommonNewsPushReceiver.class);
                                    // These extra keys are the ones onReceive's case 60002 reads
                                    // back; renaming one here without changing it there leaves
                                    // that value at its default.
                                    notificationIntent.putExtra("model_type",
                                            specialAttentionNoticeType);
                                    notificationIntent.putExtra("message_type", messageType);
                                    notificationIntent.putExtra("ownerId", ownerId);
                                    notificationIntent.putExtra("sourceId", sourceid);
                                    notificationIntent.putExtra("ownerName", userName);
                                    // The extra keeps the original title even when prior_title was
                                    // shown, so the comment screen receives the payload's title,
                                    // not the ticker text.
                                    notificationIntent.putExtra("title", title);
                                    notificationIntent.setAction(System.currentTimeMillis() + "");
                                    intent = PendingIntent.getBroadcast(context, 0,
                                            notificationIntent, 0);
                                    notification.setLatestEventInfo(context, context
                                                    .getResources().getString(R.string.app_name),
                                            priorTitle, intent);
                                    // ID 1992 replaces the previous special-attention
                                    // notification.
                                    notificationManager.notify(notifyIdSpecialAttention,
                                            notification);
                                }
                            }
                        }
                        break;
                        // Web push: title and url come straight from the payload, and there is no
                        // prior_title fallback in this case.
                        case 60003: {
                            jsonObject = (JsonObject)JsonParser.parse(data);
                            String title = jsonObject.getString("title");
                            String url = jsonObject.getString("url");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {
                                notification.tickerText = title;

                                Intent notificationIntent = new Intent(context,
                                        CommonNewsPushReceiver.class);
                                notificationIntent.putExtra("model_type", webNoticeType);
                                // The url travels unchanged; onReceive adds the sid parameter for
                                // site URLs only when the notification is tapped.
                                notificationIntent.putExtra("url", url);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getBroadcast(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);
                                notificationManager.notify(notifyIdWeb, notification);
                            }
                            break;
                        }
                        // Profile push: a numeric "user_id" is required, or the item is skipped
                        // through the catch.
                        case 60004: {
                            jsonObject = (JsonObject) JsonParser.parse(data);
                            long id = Long.valueOf(jsonObject.getString("user_id"));
                            String userName = jsonObject.getString("user_name");
                            String title = jsonObject.getString("title");
                            String priorTitle = jsonObject.getString("prior_title");
                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {

                                if (!TextUtils.isEmpty(priorTitle)) {
                                    title = priorTitle;
                                }
                                notification.tickerText = title;

                                Intent notificationIntent = new Intent(context,
                                        CommonNewsPushReceiver.class);
                                notificationIntent.putExtra("model_type", profileNoticeType);
                                // Read back by onReceive's case 60004 under the same keys.
                                notificationIntent.putExtra("userId", id);
                                notificationIntent.putExtra("userName", userName);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getBroadcast(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);
                                notificationManager.notify(notifyIdProfile, notification);
                            }
                        }
                        break;
                        // Page push: the page id comes from "id", not "user_id", and must be
                        // numeric.
                        case 60005: {
                            jsonObject = (JsonObject)JsonParser.parse(data);
                            long pageId = Long.valueOf(jsonObject.getString("id"));
                            String pageName = jsonObject.getString("page_name");
                            jsonObject.getString("head_url");
                            String title = jsonObject.getString("title");
                            String priorTitle = jsonObject.getString("prior_title");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {
                                if (!TextUtils.isEmpty(priorTitle)) {
                                    title = priorTitle;
                                }
                                notification.tickerText = title;

                                Intent notificationIntent = new Intent(context,
                                        CommonNewsPushReceiver.class);
                                notificationIntent.putExtra("model_type", pageNoticeType);
                                // onReceive passes these on as "uid" and "name" to the profile
                                // fragment.
                                notificationIntent.putExtra("pageId", pageId);
                                notificationIntent.putExtra("pageName", pageName);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getBroadcast(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);
                                notificationManager.notify(notifyIdPage, notification);
                            }
                        }
                        break;
                        // Friend push reads only prior_title; the same string is used as ticker
                        // and body, so if it is missing both are null.
                        case 60006: {
                            jsonObject = (JsonObject)JsonParser.parse(data);
                            String priorTitle = jsonObject.getString("prior_title");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {

                                notification.tickerText = priorTitle;

                                Intent notificationIntent = new Intent(context,
                                        CommonNewsPushReceiver.class);
                                notificationIntent.putExtra("model_type", friendNoticeType);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getBroadcast(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), priorTitle,
                                        intent);
                                notificationManager.notify(notifyIdFriend, notification);
                            }
                        }
                        break;
                        // Browse push: the tap opens the RenrenCommunicationHelper activity
                        // directly, with no extras and no trip through onReceive.
                        case 60009:
                        {
                            Log.i("sss","processCreateNoticBrowse-->");
                            jsonObject = (JsonObject)JsonParser.parse(data);

                            // When "id" is present it must parse as a number, or the catch skips
                            // this item; when it is absent, parsing is skipped.
                            if(jsonObject.getString("id") != null)
                            {
                                Long.valueOf(jsonObject.getString("id"));
                            }
                            String priorTitle = jsonObject.getString("prior_title");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {

                                notification.tickerText = priorTitle;

                                Intent notificationIntent = new Intent(context,
                                        RenrenCommunicationHelper.class);

                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                // getActivity rather than getBroadcast, because the target here is
                                // an activity class.
                                intent = PendingIntent.getActivity(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), priorTitle,
                                        intent);
                                // Uses the number 60009 itself as the notification ID, apart from
                                // the 199x IDs used for the other kinds.
                                notificationManager.notify(browseNoticeType, notification);
                            }
                        }
                        break;
                        // Page chat push: pageId stays 0 when "id" is absent, and the tap opens
                        // the ChatNewsCancel activity.
                        case 63001:
                        {
                            Log.i("sss","processCreateNoticBrowse-->");
                            long pageId = 0;

                            jsonObject = (JsonObject)JsonParser.parse(data);
                            if(jsonObject.getString("id")!=null)
                            {
                                // "12345" gives pageId 12345; a present but non-numeric id throws
                                // and the item is skipped.
                                pageId = Long.valueOf(jsonObject.getString("id")).longValue();
                            }
                            String pageName = jsonObject.getString("page_name");
                            jsonObject.getString("head_url");
                            String title = jsonObject.getString("title");
                            String priorTitle = jsonObject.getString("prior_title");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {
                                if (!TextUtils.isEmpty(priorTitle)) {
                                    title = priorTitle;
                                }
                                notification.tickerText = title;
                                Intent notificationIntent = new Intent(context,
                                        ChatNewsCancel.class);
                                // The ChatNewsCancel intent carries model_type 60005 together with
                                // the page id and name.
                                notificationIntent.putExtra("model_type", pageNoticeType);
                                notificationIntent.putExtra("pageId", pageId);
                                notificationIntent.putExtra("pageName", pageName);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getActivity(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);

                                // Shares notifyIdPage, so it replaces a visible page or
                                // create-group notification.
                                notificationManager.notify(notifyIdPage, notification);
                            }
                        }
                        break;
                        // Create-group push: the only extra is create_group=true, and the tap
                        // opens ChatNewsCancel.
                        case 63002:
                        {
                            jsonObject = (JsonObject)JsonParser.parse(data);
                            if(jsonObject.getString("id")!=null)
                            {
                                Long.valueOf(jsonObject.getString("id")).longValue();
                            }
                            jsonObject.getString("page_name");
                            jsonObject.getString("head_url");
                            String title = jsonObject.getString("title");
                            String priorTitle = jsonObject.getString("prior_title");

                            if (notificationManager == null) {
                                notificationManager = (NotificationManager) RenrenApplication
                                        .getApplication().getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                            }
                            notification = createBaseNotification(RenrenApplication
                                    .getApplication());
                            if (notification != null) {
                                if (!TextUtils.isEmpty(priorTitle)) {
                                    title = priorTitle;
                                }
                                notification.tickerText = title;
                                Intent notificationIntent = new Intent(context,
                                        ChatNewsCancel.class);
                                notificationIntent.putExtra("create_group", true);
                                notificationIntent.setAction(System.currentTimeMillis() + "");
                                intent = PendingIntent.getActivity(context, 0,
                                        notificationIntent, 0);
                                notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                        intent);

                                // Also posted under notifyIdPage, replacing any page or page chat
                                // notification shown before it.
                                notificationManager.notify(notifyIdPage, notification);
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    // Records a "push"/"Exception" event and prints the stack trace; the while
                    // loop then continues with the next queued item.
                    Methods.recordEventPair(null, "push", "Exception");
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Handles one push given as a type and JSON string, with the same per-type branches as the
     * loop in processPendingNotifications; any exception is caught and logged here, so the caller
     * never sees it.
     */
    private static void dispatchNotification(Context context, int type, String data) {
        Log.i("sss", "processNotificationData-->" + type);
        try {
            JsonObject jsonObject = null;
            Notification notification = null;
            PendingIntent intent = null;
            // These locals are declared once and reused by every case; title and priorTitle start
            // as "" but each case overwrites them from the payload before use.
            String userName, url;
            long userId;
            String title = "";
            String priorTitle = "";
            // Types with no case fall through without posting anything.
            switch (type) {
                case 60001: {
                    jsonObject = (JsonObject)JsonParser.parse(data);
                    jsonObject.getString("user_name");
                    title = jsonObject.getString("title");
                    jsonObject.getString("head_url");
                    priorTitle = jsonObject.getString("prior_title");
                    // A missing or non-numeric "stype" throws here, and the catch at the end
                    // absorbs it.
                    int stype = Integer.valueOf(jsonObject.getString("stype"));
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        // The feed rule again: a non-empty prior_title replaces title as both
                        // ticker and body.
                        if (!TextUtils.isEmpty(priorTitle)) {
                            title = priorTitle;
                        }
                        notification.tickerText = title;
                        Intent notificationIntent = new Intent(context,
                                CommonNewsPushReceiver.class);
                        notificationIntent.putExtra("model_type", feedNoticeType);
                        notificationIntent.putExtra("stype", stype);
                        // A unique action per build keeps each feed PendingIntent's stype from
                        // being reused by an earlier notification.
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getBroadcast(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), title,
                                intent);
                        notificationManager.notify(notifyIdFeed, notification);
                    }

                    break;
                }
                case 60002: {

                    jsonObject = (JsonObject)JsonParser.parse(data);

                    // 信息的类型
                    int messageType = Integer.valueOf(jsonObject
                            .getString("type"));
                    // user_id and source_id must be numeric; like "type", a bad value ends this
                    // call in the catch.
                    long ownerId = Long.valueOf(jsonObject
                            .getString("user_id"));

                    long sourceid = Long.valueOf(jsonObject
                            .getString("source_id"));
                    userName = jsonObject.getString("user_name");
                    title = jsonObject.getString("title");
                    jsonObject.getString("head_url");
                    priorTitle = jsonObject.getString("prior_title");
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        // 判断消息类型点击后才有正确的功能
                        if (SpecialAttentionFeedPushConstant.isSupportedType(messageType)) {
                            // prior_title "" with title "New post" shows "New post"; prior_title
                            // "Hi" shows "Hi", while the intent still carries "New post" as title.
                            if (TextUtils.isEmpty(priorTitle)) {
                                priorTitle = title;
                            }
                            notification.tickerText = priorTitle;

                            Intent notificationIntent = new Intent(context,
                                    CommonNewsPushReceiver.class);
                            notificationIntent.putExtra("model_type",
                                    specialAttentionNoticeType);
                            notificationIntent.putExtra("message_type", messageType);
                            notificationIntent.putExtra("ownerId", ownerId);
                            notificationIntent.putExtra("sourceId", sourceid);
                            notificationIntent.putExtra("ownerName", userName);
                            notificationIntent.putExtra("title", title);
                            notificationIntent.setAction(System.currentTimeMillis() + "");
                            intent = PendingIntent.getBroadcast(context, 0,
                                    notificationIntent, 0);
                            notification.setLatestEventInfo(context, context
                                            .getResources().getString(R.string.app_name),
                                    priorTitle, intent);
                            notificationManager.notify(notifyIdSpecialAttention,
                                    notification);
                        }
                    }
                }
                break;
                case 60003: {

                    jsonObject = (JsonObject)JsonParser.parse(data);
                    title = jsonObject.getString("title");
                    // The url is stored raw in the intent; session handling happens in onReceive.
                    url = jsonObject.getString("url");
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        notification.tickerText = title;

                        Intent notificationIntent = new Intent(context,
                                CommonNewsPushReceiver.class);
                        notificationIntent.putExtra("model_type", webNoticeType);
                        notificationIntent.putExtra("url", url);

                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getBroadcast(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                        .getResources().getString(R.string.app_name), title,
                                intent);
                        notificationManager.notify(notifyIdWeb, notification);
                    }
                    break;
                }
                case 60004: {

                    jsonObject = (JsonObject)JsonParser.parse(data);
                    // user_id must be numeric, and the value is forwarded as the userId extra.
                    userId = Long.valueOf(jsonObject.getString("user_id"));
                    userName = jsonObject.getString("user_name");
                    title = jsonObject.getString("title");
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {

                        if (!TextUtils.isEmpty(priorTitle)) {
                            title = priorTitle;
                        }
                        notification.tickerText = title;

                        Intent notificationIntent = new Intent(context,
                                CommonNewsPushReceiver.class);
                        notificationIntent.putExtra("model_type", profileNoticeType);
                        notificationIntent.putExtra("userId", userId);
                        notificationIntent.putExtra("userName", userName);
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getBroadcast(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), title,
                                intent);
                        notificationManager.notify(notifyIdProfile, notification);
                    }
                }
                break;
                case 60005: {

                    jsonObject = (JsonObject)JsonParser.parse(data);
                    // The page id comes from the "id" field and reaches onReceive as pageId.
                    long pageId = Long.valueOf(jsonObject.getString("id"));
                    String pageName = jsonObject.getString("page_name");
                    jsonObject.getString("head_url");
                    title = jsonObject.getString("title");
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        if (!TextUtils.isEmpty(priorTitle)) {
                            title = priorTitle;
                        }
                        notification.tickerText = title;

                        Intent notificationIntent = new Intent(context,
                                CommonNewsPushReceiver.class);
                        notificationIntent.putExtra("model_type", pageNoticeType);
                        notificationIntent.putExtra("pageId", pageId);
                        notificationIntent.putExtra("pageName", pageName);
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getBroadcast(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), title,
                                intent);
                        notificationManager.notify(notifyIdPage, notification);
                    }
                }
                break;
                case 60006: {

                    jsonObject = (JsonObject)JsonParser.parse(data);
                    // Only prior_title is used, as both ticker and body text.
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {

                        notification.tickerText = priorTitle;

                        Intent notificationIntent = new Intent(context,
                                CommonNewsPushReceiver.class);
                        notificationIntent.putExtra("model_type", friendNoticeType);
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getBroadcast(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), priorTitle,
                                intent);
                        notificationManager.notify(notifyIdFriend, notification);
                    }
                }
                break;
                case 60009: {
                    Log.i("sss", "processCreateNoticBrowse-->");
                    jsonObject = (JsonObject)JsonParser.parse(data);
                    // A present but non-numeric id throws and ends the call in the catch.
                    if (jsonObject.getString("id") != null) {
                        Long.valueOf(jsonObject.getString("id"));
                    }
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {

                        notification.tickerText = priorTitle;

                        Intent notificationIntent = new Intent(context,
                                RenrenCommunicationHelper.class);


                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        // An activity PendingIntent with no extras, opening
                        // RenrenCommunicationHelper.
                        intent = PendingIntent.getActivity(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), priorTitle,
                                intent);
                        // Posted under ID 60009, separate from every other kind.
                        notificationManager.notify(browseNoticeType, notification);


                    }
                }
                break;

                case 63001: {
                    Log.i("sss", "processCreateNoticBrowse-->");
                    // Stays 0 if the payload has no "id".
                    long pageId = 0;

                    jsonObject = (JsonObject)JsonParser.parse(data);
                    if (jsonObject.getString("id") != null) {
                        pageId = Long.valueOf(jsonObject.getString("id"));
                    }

                    String pageName = jsonObject.getString("page_name");
                    jsonObject.getString("head_url");
                    title = jsonObject.getString("title");
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        if (!TextUtils.isEmpty(priorTitle)) {
                            title = priorTitle;
                        }
                        notification.tickerText = title;
                        Intent notificationIntent = new Intent(context,
                                ChatNewsCancel.class);
                        // The same extras as a page notification, but delivered to the
                        // ChatNewsCancel activity.
                        notificationIntent.putExtra("model_type", pageNoticeType);
                        notificationIntent.putExtra("pageId", pageId);
                        notificationIntent.putExtra("pageName", pageName);
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getActivity(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), title,
                                intent);

                        notificationManager.notify(notifyIdPage, notification);
                    }
                }
                break;
                case 63002: {
                    jsonObject = (JsonObject)JsonParser.parse(data);

                    if (jsonObject.getString("id") != null) {
                        Long.valueOf(jsonObject.getString("id"));
                    }
                    jsonObject.getString("page_name");

                    jsonObject.getString("head_url");
                    title = jsonObject.getString("title");
                    priorTitle = jsonObject.getString("prior_title");

                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) RenrenApplication
                                .getApplication().getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                    }
                    notification = createBaseNotification(RenrenApplication
                            .getApplication());
                    if (notification != null) {
                        if (!TextUtils.isEmpty(priorTitle)) {
                            title = priorTitle;
                        }
                        notification.tickerText = title;
                        Intent notificationIntent = new Intent(context,
                                ChatNewsCancel.class);
                        // The only extra is create_group=true.
                        notificationIntent.putExtra("create_group", true);
                        notificationIntent.setAction(System.currentTimeMillis() + "");
                        intent = PendingIntent.getActivity(context, 0,
                                notificationIntent, 0);
                        notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name), title,
                                intent);

                        // Shares notifyIdPage with the page and page chat cases.
                        notificationManager.notify(notifyIdPage, notification);
                    }
                }

                break;
            }

        } catch (Exception e) {
            // The failure is recorded and printed, and the method then returns normally.
            Methods.recordEventPair(null, "push", "Exception");
            e.printStackTrace();
        }

    }

    /**
     * Builds the comment screen for a special-attention tap from the intent's message_type,
     * ownerId, sourceId, ownerName and title extras, with the same type-to-fragment mapping and
     * argument keys as the 60002 branch of onReceive. A type not listed opens nothing.
     */
    private static void openCommentFragment(Context context, Intent intent) {
        int messageType = intent.getIntExtra("message_type", 0);
        long ownerId = intent.getLongExtra("ownerId", 0);
        String title = intent.getStringExtra("title");
        long sourceId = intent.getLongExtra("sourceId", 0);
        // The source id is logged before the switch, so it is recorded even for types that open
        // nothing.
        Methods.recordEventPair(null, "news", "sourceId:" +
                sourceId);
        String ownerName = intent.getStringExtra("ownerName");
        switch (messageType) {
            // Video share comments are keyed by source_id and owner_id, with from_message=true.
            case 110:
            case 2041: {
                Bundle args = new Bundle();
                args.putLong("source_id", sourceId);
                args.putLong("owner_id", ownerId);
                args.putString("user_name", ownerName);
                args.putBoolean("from_message", true);
                DesktopActivityManager.getInstance().openFragment(context,
                        VideoShareCommentFragment.class, args, null);
            }
            break;
            // Share blog comments use uid and sourceId plus title, with fromType KIND_TWO and type
            // 0.
            case 102:
            case 2003: {
                Bundle args = new Bundle();
                args.putLong("uid", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("title", title);
                args.putString("user_name", ownerName);
                args.putInt("fromType", ShareBlogCommentModel.KIND_TWO);
                args.putInt("type", 0);
                DesktopActivityManager.getInstance().openFragment(context,
                        ShareBlogCommentFragment.class, args, null);
            }
            break;
            // Share photo comments send owner_id and photo_id as 0; only uid and sourceId identify
            // the item.
            case 103:
            case 2004: {
                Bundle args = new Bundle();
                args.putLong("uid", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("user_name",
                        ownerName);
                args.putLong("owner_id", 0);
                args.putLong("photo_id", 0);
                args.putInt("type", 0);
                DesktopActivityManager.getInstance().openFragment(context,
                        SharePhotoCommentFragment.class, args, null);
            }
            break;
            // Share album comments send album_id as 0 and include the title.
            case 104:
            case 2009: {
                Bundle args = new Bundle();
                args.putLong("uid", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("title", title);
                args.putString("user_name",
                        ownerName);
                args.putLong("owner_id", 0);
                args.putLong("album_id", 0);
                args.putInt("type", 0);
                DesktopActivityManager.getInstance().openFragment(context,
                        ShareAlbumCommentFragment.class, args, null);
            }
            break;
            // Share link comments send type 0 and no fromType.
            case 107:
            case 2042: {
                Bundle args = new Bundle();
                args.putLong("uid", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("title", title);
                args.putString("user_name",
                        ownerName);
                args.putInt("type", 0);

                DesktopActivityManager.getInstance().openFragment(context,
                        ShareLinkCommentFragment.class, args, null);
            }
            break;

            // The status id is the source id; with_status is 1 and fromType is TYPE_PLAIN.
            case 502: {
                Bundle args = new Bundle();
                args.putString("user_name", ownerName);
                args.putLong("uid", ownerId);
                args.putLong("status_id", sourceId);
                args.putString("title", title);
                args.putInt("with_status", 1);
                args.putInt("fromType", StatusCommentModel.TYPE_PLAIN);
                DesktopActivityManager.getInstance().openFragment(context,
                        StatusCommentFragment.class, args, null);
            }
            break;
            // The blog id travels under "bid".
            case 601: {
                Bundle args = new Bundle();
                args.putString("user_name", ownerName);
                args.putLong("uid", ownerId);
                args.putLong("bid", sourceId);
                args.putString("title", title);
                args.putInt("fromType", BlogCommentModel.KIND_TWO);
                DesktopActivityManager.getInstance().openFragment(context,
                        BlogCommentFragment.class, args, null);
            }
            break;
            // The photo id is the source id.
            case 701: {
                Bundle args = new Bundle();
                args.putString("user_name", ownerName);
                args.putLong("uid", ownerId);
                args.putLong("photo_id", sourceId);
                DesktopActivityManager.getInstance().openFragment(context,
                        PhotoCommentFragment.class, args, null);
            }
            break;
            // The album id travels as "aid", and the title becomes the album name.
            case 709: {
                Bundle args = new Bundle();
                args.putString("user_name", ownerName);
                args.putLong("uid", ownerId);
                args.putLong("aid", sourceId);
                args.putString("album_name", title);
                DesktopActivityManager.getInstance().openFragment(context,
                        AlbumCommentFragment.class, args, null);
            }
            break;
            // source_id and voice_id both receive the source id.
            case 504: {
                Bundle args = new Bundle();
                args.putLong("source_id", sourceId);
                args.putString("user_name", ownerName);
                args.putInt("fromType", VoiceStatusCommentModel.MODE_LONG);
                args.putLong("uid", ownerId);
                args.putLong("voice_id", sourceId);
                DesktopActivityManager.getInstance().openFragment(context,
                        VoiceStatusCommentFragment.class, args, null);
            }
            break;
            // Uses camelCase keys, with the title as poiName.
            case 1101: {
                Bundle args = new Bundle();
                args.putLong("ownerId", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("userName", ownerName);
                args.putString("poiName", title);
                args.putInt("fromType", CheckInCommentModel.KIND_TWO);
                DesktopActivityManager.getInstance().openFragment(context,
                        CheckInCommentFragment.class, args, null);
            }
            break;
            // Uses the same keys as check-in, but with fromType TYPE_REPLY.
            case 1104: {
                Bundle args = new Bundle();
                args.putLong("ownerId", ownerId);
                args.putLong("sourceId", sourceId);
                args.putString("userName", ownerName);
                args.putString("poiName", title);
                args.putInt("fromType", EvaluationCommentModel.TYPE_REPLY);
                DesktopActivityManager.getInstance().openFragment(context,
                        EvaluationCommentFragment.class, args, null);
            }
            break;
        }
    }

    /**
     * Posts one feed notification from a JSON payload. Nothing here catches exceptions, so a bad
     * cast or a non-numeric "stype" propagates to the caller.
     */
    private static void showFeedNotification(Context context, String data) {
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        jsonObject.getString("user_name");
        String title = jsonObject.getString("title");
        jsonObject.getString("head_url");
        String priorTitle = jsonObject.getString("prior_title");
        // "2" gives stype 2, which onReceive's case 60001 ignores, so the notification shows but
        // tapping it opens no feed.
        int stype = Integer.valueOf(jsonObject.getString("stype"));

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        // null means user settings suppress the notification, and the method just returns.
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            // A non-empty prior_title takes priority over title.
            if (!TextUtils.isEmpty(priorTitle)) {
                title = priorTitle;
            }
            notification.tickerText = title;
            Intent notificationIntent = new Intent(context,
                    CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", feedNoticeType);
            notificationIntent.putExtra("stype", stype);
            // The timestamp action stops PendingIntent reuse, which would otherwise keep an
            // earlier notification's stype.
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), title,
                    intent);
            // Replaces any feed notification already shown under ID 1991.
            notificationManager.notify(notifyIdFeed, notification);
        }
    }

    /**
     * Builds the shared notification shell from the "setting" preferences, where every flag
     * defaults to true. It returns null when the user has turned notifications off or the
     * quiet-hours check applies, which every caller treats as a signal to post nothing.
     */
    private static Notification createBaseNotification(Context context) {
        SharedPreferences sp_setting = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        Notification notification = new Notification();
        if (sp_setting != null) {
            // With bt_notify false, no notification is ever built.
            if (!sp_setting.getBoolean("bt_notify", true)) {
                return null;
            }

            // Sleep mode defaults to on, and then any local hour from 0 to 6 suppresses the
            // notification: 06:59 gives hour 6 and null, while 07:00 gives hour 7 and a
            // notification.
            if (sp_setting.getBoolean("bt_notify_sleep_mode", true)) {
                Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                if (hour < 7) {
                    return null;
                }
            }
            if (sp_setting.getBoolean("bt_notify_vibrate", true)) {
                // In the platform pattern, even indexes are pauses and odd indexes are vibrations:
                // wait 400 ms, vibrate 200, pause 400, vibrate 200, then a final 400 ms pause.
                notification.vibrate = new long[]{400, 200, 400, 200, 400};
            }
            if (sp_setting.getBoolean("bt_notify_led", true)) {
                // White LED, on for 1000 ms and off for 3000 ms; FLAG_SHOW_LIGHTS is required for
                // these LED fields to take effect.
                notification.ledOnMS = 1000;
                notification.ledOffMS = 3000;
                notification.ledARGB = 0xffffffff;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
            }
            // Sound is skipped while VoiceManager reports playback, so a notification never plays
            // over an active voice clip.
            if (!VoiceManager.getInstance().isPlaying() && sp_setting.getBoolean("bt_notify_sound", true)) {
                // A URI stored under bt_notify_sound_uri wins; otherwise the system default
                // notification sound is used.
                Uri uri = Uri.parse(sp_setting.getString("bt_notify_sound_uri", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
                if (uri != null) {
                    notification.sound = uri;
                }
            }
            // The icon and FLAG_AUTO_CANCEL are set whether or not LED is on, so tapping always
            // clears the notification. Both sit inside the null check, so a null sp_setting
            // returns a bare Notification without icon or flags.
            notification.icon = R.drawable.common_talk_icon;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        return notification;
    }

    /**
     * Posts a special-attention notification from one JSON payload. "type", "user_id" and
     * "source_id" must be numeric, and parse failures propagate to the caller because nothing here
     * catches them.
     */
    private static void showSpecialAttentionNotification(Context context, String data) {
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);

        // 信息的类型
        int messageType = Integer.valueOf(jsonObject
                .getString("type"));
        long ownerId = Long.valueOf(jsonObject
                .getString("user_id"));

        long sourceid = Long.valueOf(jsonObject
                .getString("source_id"));
        String userName = jsonObject.getString("user_name");
        String title = jsonObject.getString("title");
        jsonObject.getString("head_url");
        String priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            // 判断消息类型点击后才有正确的功能
            if (SpecialAttentionFeedPushConstant.isSupportedType(messageType)) {
                // prior_title is shown when present, and title fills in otherwise.
                if (TextUtils.isEmpty(priorTitle)) {
                    priorTitle = title;
                }
                notification.tickerText = priorTitle;

                // The extras match the keys read by onReceive and openCommentFragment; the title
                // extra keeps the payload's title even when prior_title was shown.
                Intent notificationIntent = new Intent(context,
                        CommonNewsPushReceiver.class);
                notificationIntent.putExtra("model_type",
                        specialAttentionNoticeType);
                notificationIntent.putExtra("message_type", messageType);
                notificationIntent.putExtra("ownerId", ownerId);
                notificationIntent.putExtra("sourceId", sourceid);
                notificationIntent.putExtra("ownerName", userName);
                notificationIntent.putExtra("title", title);
                notificationIntent.setAction(System.currentTimeMillis() + "");
                PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                        notificationIntent, 0);
                notification.setLatestEventInfo(context, context
                                .getResources().getString(R.string.app_name),
                        priorTitle, intent);
                // ID 1992 replaces the previous special-attention notification.
                notificationManager.notify(notifyIdSpecialAttention,
                        notification);
            }
        }
    }

    /**
     * Posts a web notification whose tap reaches onReceive's case 60003 with the payload url; the
     * session id is appended there, for site URLs only.
     */
    private static void showWebNotification(Context context, String data) {
        String url;
        String title;
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        title = jsonObject.getString("title");
        url = jsonObject.getString("url");
        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            notification.tickerText = title;

            Intent notificationIntent = new Intent(context,
                    CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", webNoticeType);
            notificationIntent.putExtra("url", url);

            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                            .getResources().getString(R.string.app_name), title,
                    intent);
            notificationManager.notify(notifyIdWeb, notification);
        }
    }

    /**
     * Posts a profile notification; "user_id" must be numeric or the Long.valueOf call throws to
     * the caller.
     */
    private static void showProfileNotification(Context context, String data) {
        String userName;
        String title;
        String priorTitle;
        long userId;
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        userId = Long.valueOf(jsonObject.getString("user_id"));
        userName = jsonObject.getString("user_name");
        title = jsonObject.getString("title");
        priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {

            // A non-empty prior_title replaces title as ticker and body.
            if (!TextUtils.isEmpty(priorTitle)) {
                title = priorTitle;
            }
            notification.tickerText = title;

            Intent notificationIntent = new Intent(context,
                    CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", profileNoticeType);
            notificationIntent.putExtra("userId", userId);
            notificationIntent.putExtra("userName", userName);
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), title,
                    intent);
            notificationManager.notify(notifyIdProfile, notification);
        }
    }

    /**
     * Posts a page notification keyed by the payload's "id"; onReceive later opens the page
     * through ProfileContentFragment.
     */
    private static void showPageNotification(Context context, String data) {
        String pageName;
        String title;
        String priorTitle;
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        long pageId = Long.valueOf(jsonObject.getString("id"));
        pageName = jsonObject.getString("page_name");
        jsonObject.getString("head_url");
        title = jsonObject.getString("title");
        priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            if (!TextUtils.isEmpty(priorTitle)) {
                title = priorTitle;
            }
            notification.tickerText = title;

            Intent notificationIntent = new Intent(context,
                    CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", pageNoticeType);
            notificationIntent.putExtra("pageId", pageId);
            notificationIntent.putExtra("pageName", pageName);
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), title,
                    intent);
            // notifyIdPage is also used by page chat and create-group notifications, so each
            // replaces the others.
            notificationManager.notify(notifyIdPage, notification);
        }
    }

    /**
     * Posts a friend notification that shows prior_title and, on tap, opens the friend search in
     * onReceive.
     */
    private static void showFriendNotification(Context context, String data) {
        String priorTitle;
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {

            notification.tickerText = priorTitle;

            Intent notificationIntent = new Intent(context,
                    CommonNewsPushReceiver.class);
            notificationIntent.putExtra("model_type", friendNoticeType);
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), priorTitle,
                    intent);
            notificationManager.notify(notifyIdFriend, notification);
        }
    }

    /**
     * Posts a create-group notification whose tap opens ChatNewsCancel with create_group=true. A
     * present "id" must be numeric, or the call throws to the caller.
     */
    private static void showCreateGroupNotification(Context context, String data)
    {
        String title, priorTitle;

        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        if(jsonObject.getString("id") != null)
        {
            Long.valueOf(jsonObject.getString("id")).longValue();
        }

        jsonObject.getString("page_name");
        jsonObject.getString("head_url");
        title = jsonObject.getString("title");
        priorTitle = jsonObject.getString("prior_title");


        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            // A non-empty prior_title wins over title.
            if (!TextUtils.isEmpty(priorTitle)) {
                title = priorTitle;
            }
            notification.tickerText = title;
            Intent notificationIntent = new Intent(context,
                    ChatNewsCancel.class);
            notificationIntent.putExtra("create_group", true);
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), title,
                    intent);

            // Posted under notifyIdPage, replacing any page or page chat notification shown before
            // it.
            notificationManager.notify(notifyIdPage, notification);
        }
    }

    /**
     * Posts a page chat notification whose tap opens ChatNewsCancel with model_type 60005, pageId
     * and pageName. pageId stays 0 when the payload has no "id".
     */
    private static void showPageChatNotification(Context context, String data)
    {
        Log.i("sss","processCreateNoticBrowse-->");
        String pageName, title, priorTitle;
        long pageId = 0;

        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        if(jsonObject.getString("id") != null)
        {
            // A present but non-numeric id throws to the caller.
            pageId = Long.valueOf(jsonObject.getString("id"));
        }

        pageName = jsonObject.getString("page_name");
        jsonObject.getString("head_url");
        title = jsonObject.getString("title");
        priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {
            if (!TextUtils.isEmpty(priorTitle)) {
                title = priorTitle;
            }
            notification.tickerText = title;
            Intent notificationIntent = new Intent(context,
                    ChatNewsCancel.class);
            notificationIntent.putExtra("model_type", pageNoticeType);
            notificationIntent.putExtra("pageId", pageId);
            notificationIntent.putExtra("pageName", pageName);
            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), title,
                    intent);

            // Shares notifyIdPage with the page and create-group notifications.
            notificationManager.notify(notifyIdPage, notification);
        }
    }

    /**
     * Posts a browse notification whose tap opens RenrenCommunicationHelper with no extras. A
     * present "id" must be numeric, and the notification ID is 60009.
     */
    private static void showBrowseNotification(Context context, String data)
    {

        Log.i("sss","processCreateNoticBrowse-->");
        JsonObject jsonObject = (JsonObject)JsonParser.parse(data);
        if(jsonObject.getString("id") != null)
        {
            Long.valueOf(jsonObject.getString("id")).longValue();
        }
        String priorTitle = jsonObject.getString("prior_title");

        if (notificationManager == null) {
            notificationManager = (NotificationManager) RenrenApplication
                    .getApplication().getSystemService(
                            Context.NOTIFICATION_SERVICE);
        }
        Notification notification = createBaseNotification(RenrenApplication
                .getApplication());
        if (notification != null) {

            // prior_title alone is used as both ticker and body; if it is missing, both are null.
            notification.tickerText = priorTitle;

            Intent notificationIntent = new Intent(context,
                    RenrenCommunicationHelper.class);


            notificationIntent.setAction(System.currentTimeMillis() + "");
            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);
            notification.setLatestEventInfo(context, context
                    .getResources().getString(R.string.app_name), priorTitle,
                    intent);
            // ID 60009 is separate from the 199x IDs, so a browse notification never replaces
            // another kind.
            notificationManager.notify(browseNoticeType, notification);


        }



    }
}
