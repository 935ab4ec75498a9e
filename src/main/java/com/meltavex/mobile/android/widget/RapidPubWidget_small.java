/*
 * Runs a home-screen widget that shows one newsfeed item per page, with buttons to page back and
 * forward, refresh, open the app and start publishing. onReceive handles the button and alarm
 * broadcasts: it moves the static page index or flags a refresh, then calls onUpdate. onUpdate
 * builds fresh RemoteViews for every widget id; updatePage either requests the feed list or binds
 * the current item through bindFeedItem, which sets texts, avatar and click targets. A feed answer
 * replaces the static list and calls onUpdate again, and so does an avatar download, which the
 * next build finds in the bitmap cache.
 */
package com.meltavex.mobile.android.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.lbs.CheckInCommentFragment;
import com.meltavex.mobile.android.lbs.EvaluationCommentFragment;
import com.meltavex.mobile.android.newsfeed.NewsfeedFactory;
import com.meltavex.mobile.android.newsfeed.NewsfeedType;
import com.meltavex.mobile.android.photo.PhotoNew;
import com.meltavex.mobile.android.photo.PhotosNew;
import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.shareContent.ShareBlogContentFragment;
import com.meltavex.mobile.android.thirdparty.DispatcherActivity;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.StatusCommentFragment;
import com.meltavex.mobile.android.ui.WelcomeScreen;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;

/**
 * A manifest-declared receiver object is only valid for one onReceive call, so state that must
 * last between broadcasts (list, page, caches, alarm) is static and shared by every instance and
 * every widget id, while instance fields last for one delivery only.
 */
public class RapidPubWidget_small extends AppWidgetProvider implements
NewsfeedType
{
    private int heightSlot;
    private int widthSlot;
    private int rowCount;
    private int itemCounter;
    private int[] widgetIds;

    /**
     * 每页显示的item个数
     */
    private int itemsPerPage = 1;

    /**
     * pageCount is reset to this on each refresh, so the request asks for 20 items and paging
     * wraps at 20 until the answer sets the real size.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Broadcast actions put on the buttons by bindNavigationIntents and matched in onReceive;
     * REFRESH_ACTION is also what the repeating alarm fires, and onDisabled rebuilds the same
     * intent to cancel it.
     */
    private static final String PRE_PAGE_ACTION = "com.meltavex.mobile.android.ACTION_WIDGET_PRE_PAGE";
    private static final String NEXT_PAGE_ACTION = "com.meltavex.mobile.android.ACTION_WIDGET_NEXT_PAGE";
    private static String REFRESH_ACTION = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH";
    /**
     * Used as the action of the activity intent that opens DispatcherActivity from the location
     * button, not as a broadcast.
     */
    private static String POI_ACTION = "com.meltavex.mobile.android.ACTION_WIDGET_POI";

    /**
     * Passed to getAppWidgetIds so paging and refresh rebuild every placed instance of this
     * widget, not only the one whose button was tapped.
     */
    private static ComponentName widgetComponent = new ComponentName(
            "com.meltavex.mobile.android",
            "com.meltavex.mobile.android.widget.RapidPubWidget_small");
    private static AlarmManager alarmManager;
    /**
     * Non-null once the repeating refresh alarm is scheduled; onReceive checks it to schedule only
     * once, and onDisabled cancels the alarm and sets it back to null.
     */
    private static AlarmManager refreshAlarmManager;
    /**
     * Set by refresh and update broadcasts and cleared by updatePage as it sends the request, so
     * one refresh makes one request even when several widget ids are built in the same pass.
     */
    private static boolean needRefresh;
    /**
     * An instance field, so the value set in onReceive reaches the getFeedList call made from the
     * same delivery's onUpdate: 623 after a page change, 624 after a refresh.
     */
    private int requestType = 623;
    /**
     * getNewsfeed request response cached items
     */
    static JsonObject[] feedItems;
    /**
     * Number of items in the latest feed list.
     */
    static int pageCount = 20;
    /**
     * Page Index
     */
    static int pageIndex = 0;
    /**
     * cache the downloaded head image
     */
    static HashMap bitmapCache = new HashMap();

    /**
     * urls whose head image is being downloaded, so that each is requested only once.
     */
    static HashMap loadingUrls = new HashMap();
    /**
     * An object with no keys, bound in slots whose index lies past the end of the list.
     */
    private JsonObject emptyItem = new JsonObject();

    /**
     * Class.toString() yields "class " or "interface " plus the full name, so the part after the
     * space is the fully qualified name, e.g. "com.meltavex.mobile.android.ui.Login".
     */
    private static String getClassName(Class clazz) {
        return clazz.toString().split(" ")[1];
    }

    public RapidPubWidget_small() {
    }

    /**
     * Called for actions the chain in onReceive does not handle, so unknown broadcasts leave all
     * state untouched.
     */
    private static void doNothing() {
    }

    /**
     * Binds a newsfeed item whose values are given one by one.
     */
    private void bindPendingItem(int type, long sourceId, long userId, String userName,
            String avatarUrl, String prefixString, String titleString, String content,
            long createdTimeMilliSecond, long ownerId, String ownerName, long picId, String headurl,
            long albumId, String url, long nodeId, String pid, String place_name, String address,
            long longitude, long latitude, RemoteViews views, Context context,
            AppWidgetManager manager, int[] appWidgetIds,
            String statusContent, String video_url, int video_support, String comment) {

        // Does the same work as the second half of bindFeedItem but takes values already pulled
        // out of the item: sourceId stands where bindFeedItem uses source_id, and url where it
        // uses the share URL. Texts and the default avatar are set before the lastUpdateTime check
        // so they show even when no click targets follow.
        views.setTextViewText(R.id.widget_rapidpub_small_item_title,
                titleString);
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle_first,
                prefixString);
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle,
				userName);

		views.setImageViewResource(R.id.widget_rapidpub_small_item_head,
				R.drawable.desktop_widget_small_pic_bg);
        bindHeadImage(context, avatarUrl, manager, appWidgetIds, views);
        // While lastUpdateTime is 0, the item keeps its texts and avatar but gets no click
        // targets; bindLauncherIntents applies the same test to the publish buttons.
        if (Variables.lastUpdateTime == 0) {
            return;
        }

        // 设置头像点击意图
        Intent intent = new Intent(context, TerminalIndependenceActivity.class);
        intent.putExtra("the_show_fragment",
                getClassName(ProfileContentFragment.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putLong("uid", userId);
        fragmentBundle.putString("name", userName);

        // getActivity with flags 0 hands back an existing PendingIntent when the intent matches by
        // action, data, component and categories, ignoring extras; the time-stamped action makes
        // each one distinct, so the profile opened carries this item's uid and name.
        intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
        intent
                .putExtra("the_fragment_args",
                        fragmentBundle);
        // Request code 0 here, where bindFeedItem uses the view ids; distinctness rests on the
        // action alone.
        PendingIntent p = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.rapid_widget_mask_small, p);

        // 设置新鲜事内容点击意图

        Intent newsIntent = new Intent();
        Bundle bundle = new Bundle();

        // Each case picks the screen for a group of type codes and the extras that screen reads; a
        // type not listed returns early, leaving the item area of these fresh views without a
        // click target.
        switch (type) {
        case 102:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(ShareBlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", sourceId);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 103:
            // 103, 2004, 8022 and 8023 put owner fields in as single extras, while 701, 709 and
            // 2013 fill a Bundle and copy it with putExtras; both end up as top-level extras of
            // the intent.
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newsIntent.putExtra("userName", userName);
            newsIntent.putExtra("uid", ownerId);
            newsIntent.putExtra("aid", albumId);
            newsIntent.putExtra("owner_id", ownerId);
            newsIntent.putExtra("owner_name", ownerName);
            newsIntent.putExtra("pid", picId);
            newsIntent.putExtra("title", titleString);
            break;

        case 104:
        case 2009:
            // 104 and 2009 open the album list with owner id, owner name and album id rather than
            // the poster's own uid.
            newsIntent = new Intent(context, PhotosNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", ownerId);
            bundle.putString("userName", ownerName);
            bundle.putLong("aid", albumId);
            bundle.putString("albumName", titleString);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 107:
			// 107 and 2005 open the web view on url, with the title in the middle and a back label
			// on the left.
			newsIntent = new Intent(context,TerminalIndependenceActivity.class);
			newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			newsIntent.putExtra("the_show_fragment",getClassName( BaseWebViewFragment.class));
			Bundle bundleShare = new Bundle();
			bundleShare.putString("titleLeft", "返回");
			bundleShare.putString("titleMiddle", titleString);
			bundleShare.putString("url", url);
			newsIntent.putExtra("the_fragment_args",bundleShare);
			break;

        case 110:
        case 2006:
        	newsIntent = new Intent(context,
            		TerminalIndependenceActivity.class);
            // 110 and 2006 hand the video fragment the share URL, the video URL and headurl as the
            // cover image.
            newsIntent.putExtra("the_show_fragment",
    				getClassName(VideoShareCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		Bundle video = new Bundle();
    		video.putString("share_url", url);
    		video.putLong("source_id", sourceId);
    		video.putLong("owner_id", userId);
    		video.putInt("video_support", video_support);
    		video.putString("title", titleString);
    		video.putString("coverUrl", headurl);
    		video.putString("video_url", video_url);
    		video.putString("user_name", userName);
    		newsIntent.putExtra("the_fragment_args",video);
            break;

        case 501:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    ProfileContentFragment.class.toString());
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 502:
        case 2008:
        	newsIntent = new Intent(context,TerminalIndependenceActivity.class);
        	newsIntent.putExtra("the_show_fragment",getClassName(StatusCommentFragment.class ));
        	newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	Bundle statusBd = new Bundle();
        	statusBd.putLong("uid", userId);
        	statusBd.putLong("status_id", sourceId);
        	statusBd.putString("user_name", userName);
        	statusBd.putString("from_name", ownerName);
        	statusBd.putString("title", titleString);
        	statusBd.putString("content", statusContent);
        	statusBd.putLong("lbs_id", nodeId);
        	statusBd.putString("pid", pid);

        	// Only one of place name and address is passed: the name when non-empty, otherwise the
        	// address, otherwise neither key is put.
        	if (place_name != null && !place_name.equals("")) {
        		statusBd.putString("place_name", place_name);
        	} else if (address != null && !address.equals("")) {
        		statusBd.putString("address", address);
        	}
        	statusBd.putLong("longitude", longitude);
        	statusBd.putLong("latitude", latitude);
        	statusBd.putString("time", DateFormat.formatFeedTime(createdTimeMilliSecond));
        	newsIntent.putExtra(
        			"the_fragment_args",
        			statusBd);
            break;

        case 601:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", sourceId);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 701:
        case 709:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("userName", userName);
            bundle.putLong("aid", sourceId);
            bundle.putString("albumName", titleString);
            bundle.putLong("pid", picId);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 1101:
        	// 1101 and 1104 carry the same extras, the place node id as sourceId and the place
        	// comment as content, and differ only in the fragment shown.
        	newsIntent = new Intent(context, TerminalIndependenceActivity.class);
        	newsIntent.putExtra("the_show_fragment",
    				getClassName(CheckInCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle checkBundle = new Bundle();
            checkBundle.putLong("ownerId", userId);//签到者ID
            checkBundle.putLong("sourceId", nodeId);
            checkBundle.putString("content", comment);//签到的comment
            checkBundle.putString("userName", userName);//签到者名字
            checkBundle.putString("poiName", place_name);//签到地点名称
            checkBundle.putString("pid", pid);
            checkBundle.putLong("time", createdTimeMilliSecond);//创建时间
            newsIntent.putExtra("the_fragment_args",
    				checkBundle);
        	break;

        case 1104:
        	newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
    				getClassName(EvaluationCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle evaluateBundle = new Bundle();
            evaluateBundle.putLong("ownerId", userId);
            evaluateBundle.putLong("sourceId", nodeId);
            evaluateBundle.putString("content", comment);
            evaluateBundle.putString("userName", userName);
            evaluateBundle.putString("poiName", place_name);
            evaluateBundle.putString("pid", pid);
            evaluateBundle.putLong("time", createdTimeMilliSecond);//时间
            newsIntent.putExtra("the_fragment_args",
    				evaluateBundle);
        	break;

        case 2003:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(ShareBlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", sourceId);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 2004:
        case 8022:
        case 8023:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newsIntent.putExtra("userName", userName);
            newsIntent.putExtra("uid", ownerId);
            newsIntent.putExtra("aid", albumId);
            newsIntent.putExtra("owner_id", ownerId);
            newsIntent.putExtra("owner_name", ownerName);
            newsIntent.putExtra("pid", picId);
            newsIntent.putExtra("title", titleString);
            break;

        case 2005:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BaseWebViewFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bShareBundle = new Bundle();
            bShareBundle.putString("titleLeft", "返回");
            bShareBundle.putString("titleMiddle", titleString);
            bShareBundle.putString("url", url);
            newsIntent.putExtra("the_fragment_args",
                    bShareBundle);
            break;

        case 2012:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", sourceId);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 2013:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("userName", userName);
            bundle.putLong("aid", sourceId);
            bundle.putString("albumName", titleString);
            bundle.putLong("pid", picId);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 2015:
        	newsIntent = new Intent(context,TerminalIndependenceActivity.class);
        	newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	newsIntent.putExtra("the_show_fragment",getClassName( ProfileContentFragment.class));
        	Bundle placeBundle = new Bundle();
        	placeBundle.putLong("uid",userId);
        	placeBundle.putString("name", userName);
			newsIntent.putExtra("the_fragment_args",placeBundle);
			break;

        default:
            return;
        }

        // Same time-stamped action as the avatar intent; without it a PendingIntent made earlier
        // for another item could be returned with that item's extras.
        newsIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
        p = PendingIntent.getActivity(context, 0, newsIntent, 0);

        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_item_layout, p);
    }

    /**
     * The logo always starts the welcome screen as a launcher would; the publish, camera and
     * location buttons do the same while lastUpdateTime is 0 and otherwise open their own screens,
     * each told its source by the intent action.
     */
    private static void bindLauncherIntents(Context context, RemoteViews views) {
        PendingIntent p;
        Intent intent;

        // 设置Launcher图标点击意图
        intent = new Intent(context, WelcomeScreen.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All four PendingIntents use request code 0; they stay distinct because their intents
        // differ in component or action.
        p = PendingIntent.getActivity(context, 0, intent, 0);

        PendingIntent pub222;
        if (Variables.lastUpdateTime == 0) {
            pub222 = p;
        } else {
            intent = new Intent(context, InputPublisherActivity.class);
            intent.setAction("pub_from_widget");
            pub222 = PendingIntent.getActivity(context, 0, intent, 0);
        }

        PendingIntent pub223;
        if (Variables.lastUpdateTime == 0) {
            pub223 = p;
        } else {
            intent = new Intent(context, RapidPubCamera.class);
            intent.setAction("take_photos");
            pub223 = PendingIntent.getActivity(context, 0, intent, 0);
        }
        
        PendingIntent pub224;
        if (Variables.lastUpdateTime == 0) {
        	pub224 = p;
        } else {
        	intent = new Intent(context, DispatcherActivity.class);
        	intent.setAction(POI_ACTION);
        	pub224 = PendingIntent.getActivity(context, 0, intent, 0);
        }
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_logo_layout,
                p);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_pub222, pub222);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_pub223, pub223);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_pub_poi, pub224);
    }

    /**
     * The three buttons broadcast bare actions that come back to onReceive; with request code 0,
     * no extras and flags 0, each action maps to one PendingIntent that later builds get back
     * again.
     */
    private static void bindNavigationIntents(Context context,
            RemoteViews views) {
        PendingIntent p;
        Intent intent;
        intent = new Intent(NEXT_PAGE_ACTION);
        p = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_next, p);

        intent = new Intent(PRE_PAGE_ACTION);
        p = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_pre, p);

        intent = new Intent(REFRESH_ACTION);
        p = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_refresh, p);
    }

    /**
     * @param b
     *            the Bitmap to be cached
     * @param url
     *            the url of the Bitmap
     */
    private static void cacheBitmap(String url, Bitmap b) {
        // The size check runs before the put, so the map holds at most 31 entries: at 31 the next
        // put clears it and leaves 1. After a clear, a miss refetches only if the URL is no longer
        // in loadingUrls.
        if (bitmapCache.size() > 30) {
            bitmapCache.clear();
        }
        bitmapCache.put(url, b);
    }

    /**
     * 
     * @param url
     *            the url of bitmap to get
     * @return cached Bitmap, null if not exist
     */
    static Bitmap getCachedBitmap(String url) {
        return (Bitmap) bitmapCache.get(url);
    }

    /**
     * Bounded like cacheBitmap, at most 31 entries. Entries are not removed when a download ends,
     * so a URL is requested at most once until this map is cleared here, by a new list or by
     * onDisabled.
     */
    private static void markUrlLoading(String url) {
        if (loadingUrls.size() > 30) {
            loadingUrls.clear();
        }
        loadingUrls.put(url, url);
    }

    /**
     * Returns null for a URL whose download was never started; the stored value is the URL itself,
     * so only null versus non-null matters.
     */
    private static String getLoadingUrl(String url) {
        return (String) loadingUrls.get(url);
    }

    /**
     * Reads one feed object, fills the item's texts and avatar in views and, when lastUpdateTime
     * is set, the avatar and content click targets. A null item leaves views as they were.
     */
    private void bindFeedItem(JsonObject feedItem, RemoteViews views,
            Context context, AppWidgetManager manager, int[] appWidgetIds) {
        if (feedItem == null) {
            return;
        }

        long sourceId = feedItem.getNum("id");
        // type is cast to int to match the switch cases below and the check in updatePage; the
        // content intents use source_id (match_id), not id, as the blog, status, album or video
        // id.
        int type = (int) feedItem.getNum("type");
        long match_id = feedItem.getNum("source_id");
        long userId = feedItem.getNum("user_id");
        String avatarUrl = feedItem.getString("head_url");
        String userName = feedItem.getString("user_name");
        String prefixString = feedItem.getString("prefix");
        String titleString = feedItem.getString("title");
        String url = feedItem.getString("url");
        String content = feedItem.getString("description");
        // time is in milliseconds; blog and status screens get it as text from
        // DateFormat.formatFeedTime, check-in and evaluation screens get the raw number.
        long createdTimeMilliSecond = feedItem.getNum("time");
        long comment_count = feedItem.getNum("comment_count");

        long ownerId = 0;
        String headurl = null;
        long picId = 0;

        JsonArray attachmentlist = feedItem.getJsonArray("attachement_list");
        // Only the first attachment is read: the loop body runs once with j equal to 0 and indexes
        // attlist[0]. It supplies the cover URL, picId and a first ownerId.
        if (attachmentlist != null && attachmentlist.size() > 0) {
            JsonObject[] attlist = new JsonObject[attachmentlist
                    .size()];
            attachmentlist.copyInto(attlist);
            for (int j = 0; j <= 0; j++) {
                headurl = attlist[0].getString("url");
                String title = attlist[0].getString("type");
                String commentsrc = attlist[0].getString("src");
                picId = attlist[0].getNum("media_id");
                ownerId = attlist[0].getNum("owner_id");
            }
        }
        JsonArray comment_list = feedItem.getJsonArray("comment_list");
        JsonArray ids_list = feedItem.getJsonArray("likes");

        long albumId = 0;
        String ownerName = null;
        String shareUrl = null;
        String videoUrl = null;
        int video_support = 0;

        // share and then status_forward each overwrite ownerId, so the owner comes from
        // status_forward when present, else share, else the first attachment, else 0; ownerName
        // follows the same order but starts at null.
        JsonObject share = feedItem.getJsonObject("share");
        if (share != null && share.size() > 0) {
            albumId = share.getNum("source_id");
            ownerId = share.getNum("owner_id");
            ownerName = share.getString("owner_name");
            shareUrl = share.getString("url");
            videoUrl = share.getString("video_url");
            video_support = (int) share.getNum("video_support");
        }

        String statusContent = "";
        JsonObject status = feedItem.getJsonObject("status_forward");
        if (status != null && status.size() > 0) {
            ownerId = status.getNum("owner_id");
            ownerName = status.getString("owner_name");
            statusContent = status.getString("status");
        }
        
		long node_id = 0;
		String pid = null;
		String place_name = null;
		String comment = null;
		String address = null;
		String url1 = null;
		long longitude = 0;
		long latitude = 0;
		JsonObject placeJo = feedItem.getJsonObject("place");
		// With a place, an empty prefix becomes the default word. Types other than 2013, 709 and
		// 701 also get the place name, or failing that the address, after a space, and the place
		// comment added to the title. Example: type 502, empty prefix, pname P, comment C gives
		// the default word plus " P", and the title followed directly by C.
		if(placeJo != null && placeJo.size()>0){
			node_id = placeJo.getNum("id");
			pid = placeJo.getString("pid");
			place_name = placeJo.getString("pname");//地点名字
			address = placeJo.getString("address");
			comment = placeJo.getString("comment");//签到评论内容
			url1 = placeJo.getString("url");
			longitude = placeJo.getNum("longitude");
			latitude = placeJo.getNum("latitude");
			
			if(prefixString==null||prefixString.equals(""))
				prefixString = "在";
			// 照片类的新鲜事不在前缀中显示地点
			if(type!=2013&&type!=709&&type!=701){
				if(place_name!=null&&!place_name.equals(""))
					prefixString += " "+place_name;
				else if(address!=null&&!address.equals(""))
					prefixString += " "+address;
			
				// The comment is joined with no separator; Java string concatenation writes a null
				// titleString as the text "null".
				if(null!=comment){
					titleString = titleString+comment;
				}
			}
		}

        // 设置标题
        views.setTextViewText(R.id.widget_rapidpub_small_item_title,
                titleString);
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle_first,
                prefixString);
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle,
                userName);

        // 先设置默认图片
        views.setImageViewResource(R.id.widget_rapidpub_small_item_head,
                R.drawable.desktop_widget_small_pic_bg);

        //取得真实的头像
        bindHeadImage(context, avatarUrl, manager, appWidgetIds, views);

        // While lastUpdateTime is 0 the item stops here, with texts and avatar but no click
        // targets.
        if (Variables.lastUpdateTime == 0) {
            return;
        }

        // 设置头像点击意图
        Intent intent = new Intent(context, TerminalIndependenceActivity.class);
        intent.putExtra("the_show_fragment",
                getClassName(ProfileContentFragment.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putLong("uid", userId);
        fragmentBundle.putString("name", userName);
        
        intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
        intent
                .putExtra("the_fragment_args",
                        fragmentBundle);
        // The request code is the mask's view id, and the content intent below uses the item
        // layout's id, so the two PendingIntents differ in request code as well as in component
        // and action.
        PendingIntent p = PendingIntent.getActivity(context, R.id.rapid_widget_mask_small, intent, 0);
        views.setOnClickPendingIntent(R.id.rapid_widget_mask_small, p);

        // 设置新鲜事内容点击意图

        Intent newsIntent = new Intent();
        Bundle bundle = new Bundle();

        // Same routing as bindPendingItem, but ids come from source_id (match_id) and web and
        // video URLs from the share object.
        switch (type) {
        case 102:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(ShareBlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", match_id);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 103:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newsIntent.putExtra("userName", userName);
			newsIntent.putExtra("uid", ownerId);
			newsIntent.putExtra("aid", albumId);
			newsIntent.putExtra("owner_id", ownerId);
			newsIntent.putExtra("owner_name", ownerName);
			newsIntent.putExtra("pid", picId);
			newsIntent.putExtra("title", titleString);
            break;

        case 104:
        case 2009:
            newsIntent = new Intent(context, PhotosNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", ownerId);
            bundle.putString("userName", ownerName);
            bundle.putLong("aid", albumId);
            bundle.putString("albumName", titleString);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 107:
			newsIntent = new Intent(context,TerminalIndependenceActivity.class);
			newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			newsIntent.putExtra("the_show_fragment",getClassName( BaseWebViewFragment.class));
			Bundle bundleShare = new Bundle();
			bundleShare.putString("titleLeft", "返回");
			bundleShare.putString("titleMiddle", titleString);
			// 107 and 2005 load the share object's url, not the item's top-level url; it is null
			// when the item has no share object.
			bundleShare.putString("url", shareUrl);
			newsIntent.putExtra("the_fragment_args",bundleShare);
			break;

        case 110:
        case 2006:
        	newsIntent = new Intent(context,
            		TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
    				getClassName(VideoShareCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    		Bundle video = new Bundle();
    		// Share URL and video URL come from share and the cover from the first attachment;
    		// each is null when that part of the item is missing.
    		video.putString("share_url", shareUrl);
    		video.putLong("source_id", match_id);
    		video.putLong("owner_id", userId);
    		video.putInt("video_support", video_support);
    		video.putString("title", titleString);
    		video.putString("coverUrl", headurl);
    		video.putString("video_url", videoUrl);
    		video.putString("user_name", userName);
    		newsIntent.putExtra("the_fragment_args",video);
            break;

        case 501:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(ProfileContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 502:
        case 2008:
        	newsIntent = new Intent(context,TerminalIndependenceActivity.class);
        	newsIntent.putExtra("the_show_fragment",getClassName(StatusCommentFragment.class ));
        	newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	Bundle statusBd = new Bundle();
        	statusBd.putLong("uid", userId);
        	// status_id is source_id; node_id, pid and the coordinates stay 0 or null when the
        	// item has no place object.
        	statusBd.putLong("status_id", match_id);
        	statusBd.putString("user_name", userName);
        	statusBd.putString("from_name", ownerName);
        	statusBd.putString("title", titleString);
        	statusBd.putString("content", statusContent);
        	statusBd.putLong("lbs_id", node_id);
        	statusBd.putString("pid", pid);

        	if (place_name != null && !place_name.equals("")) {
        		statusBd.putString("place_name", place_name);
        	} else if (address != null && !address.equals("")) {
        		statusBd.putString("address", address);
        	}
        	statusBd.putLong("longitude", longitude);
        	statusBd.putLong("latitude", latitude);
        	statusBd.putString("time", DateFormat.formatFeedTime(createdTimeMilliSecond));
        	newsIntent.putExtra(
        			"the_fragment_args",
        			statusBd);
            break;

        case 601:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", match_id);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 701:
        case 709:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // For 701 and 709 the album id is source_id and the picture id comes from the first
            // attachment's media_id.
            bundle.putLong("uid", userId);
            bundle.putString("userName", userName);
            bundle.putLong("aid", match_id);
            bundle.putString("albumName", titleString);
            bundle.putLong("pid", picId);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 1101:
        	newsIntent = new Intent(context, TerminalIndependenceActivity.class);
        	newsIntent.putExtra("the_show_fragment",
    				getClassName(CheckInCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle checkBundle = new Bundle();
            checkBundle.putLong("ownerId", userId);//签到者ID
            checkBundle.putLong("sourceId", node_id);
            checkBundle.putString("content", comment);//签到的comment
            checkBundle.putString("userName", userName);//签到者名字
            checkBundle.putString("poiName", place_name);//签到地点名称
            checkBundle.putString("pid", pid);
            checkBundle.putLong("time", createdTimeMilliSecond);//创建时间
            newsIntent.putExtra("the_fragment_args",
    				checkBundle);
        	break;

        case 1104:
        	newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
    				getClassName(EvaluationCommentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle evaluateBundle = new Bundle();
            evaluateBundle.putLong("ownerId", userId);
            evaluateBundle.putLong("sourceId", node_id);
            evaluateBundle.putString("content", comment);
            evaluateBundle.putString("userName", userName);
            evaluateBundle.putString("poiName", place_name);
            evaluateBundle.putString("pid", pid);
            evaluateBundle.putLong("time", createdTimeMilliSecond);//时间
            newsIntent.putExtra("the_fragment_args",
    				evaluateBundle);
        	break;

        case 2003:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(ShareBlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", match_id);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 2004:
        case 8022:
        case 8023:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            newsIntent.putExtra("userName", userName);
			newsIntent.putExtra("uid", ownerId);
			newsIntent.putExtra("aid", albumId);
			newsIntent.putExtra("owner_id", ownerId);
			newsIntent.putExtra("owner_name", ownerName);
			newsIntent.putExtra("pid", picId);
			newsIntent.putExtra("title", titleString);
            break;

        case 2005:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BaseWebViewFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle bShareBundle = new Bundle();
            bShareBundle.putString("titleLeft", "返回");
            bShareBundle.putString("titleMiddle", titleString);
            bShareBundle.putString("url", shareUrl);
            newsIntent.putExtra("the_fragment_args",
                    bShareBundle);
            break;

        case 2012:
            newsIntent = new Intent(context, TerminalIndependenceActivity.class);
            newsIntent.putExtra("the_show_fragment",
                    getClassName(BlogContentFragment.class));
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("name", userName);
            bundle.putLong("bid", match_id);
            bundle.putString("title", titleString);
            bundle.putString("content", content);
            bundle.putString("time", DateFormat.formatFeedTime(
                    createdTimeMilliSecond));
            newsIntent.putExtra("the_fragment_args", bundle);
            break;

        case 2013:
            newsIntent = new Intent(context, PhotoNew.class);
            newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            bundle.putLong("uid", userId);
            bundle.putString("userName", userName);
            bundle.putLong("aid", match_id);
            bundle.putString("albumName", titleString);
            bundle.putLong("pid", picId);
            bundle.putInt("from", 0);
            newsIntent.putExtras(bundle);
            break;

        case 2015:
        	newsIntent = new Intent(context,TerminalIndependenceActivity.class);
        	newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        	newsIntent.putExtra("the_show_fragment",getClassName( ProfileContentFragment.class));
        	Bundle placeBundle = new Bundle();
        	placeBundle.putLong("uid",userId);
        	placeBundle.putString("name", userName);
			newsIntent.putExtra("the_fragment_args",placeBundle);
			break;

        // Types outside the switch get no content click target, while the avatar target set above
        // stays.
        default:
            return;
        }

        newsIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
        p = PendingIntent.getActivity(context, R.id.widget_rapidpub_small_item_layout, newsIntent, 0);

        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_item_layout, p);
    }

    /**
     * Load head image
     */
    private void loadHeadImage(Context context, String url) {
        // Prefetches into the cache only, touching no views, so a later page can show the avatar
        // at once; a URL already cached returns here.
        if (getCachedBitmap(url) != null) {
            return;
        }

        // The anonymous response keeps its own context and url fields, filled by settings() right
        // after construction; inside onResponse those fields, not the method's parameters, are
        // what the names refer to.
        INetResponse response = new INetResponse() {
            private Context context;
            private String url;

            @Override
            public final void onResponse(INetRequest request,
                    JsonValue jsonValue) {

                if (jsonValue instanceof JsonObject) {
                    JsonObject json = (JsonObject) jsonValue;
                    // When handleRequestError returns false, nothing is decoded or cached for this
                    // URL.
                    if (Methods.handleRequestError(request, json) == false) {
                        return;
                    }
                    byte[] imgs = json.getBytes("img");
                    if (imgs != null) {
                        Bitmap b = Methods.decodebBitmap(context, imgs);
                        if (b != null) {
                            // Another response may have cached the same URL meanwhile; the bitmap
                            // stored first is kept.
                            if (getCachedBitmap(this.url) == null) {
                                cacheBitmap(url, b);
                            }
                        }
                    }
                }
            }

            // The anonymous class cannot take constructor arguments, so this setter fills its
            // fields and returns itself for use in the same expression.
            public INetResponse settings(Context ctx, String utl) {
                this.context = ctx;
                this.url = utl;
                return this;
            }

        }.settings(context, url);
        // A URL already marked loading is not requested again, and the response object built above
        // is then dropped.
        if (getLoadingUrl(url) == null) {
            markUrlLoading(url);
            ServiceProvider.getImage(url, response, 1);
        }

    }

    /**
     * Shows the cached head image, or downloads it and updates the widget once it arrives.
     */
    private void bindHeadImage(Context context, String url,
            AppWidgetManager manager, int[] appWidgetIds, RemoteViews views) {
        // A hit sets the bitmap straight into views; a miss leaves the default image the caller
        // set and starts a download, at most once per URL while it stays in loadingUrls.
        if (getCachedBitmap(url) != null) {
            views.setImageViewBitmap(R.id.widget_rapidpub_small_item_head,
                    getCachedBitmap(url));
        } else {

            // Captures the views, manager and ids of the build that missed, so the answer can
            // trigger a full rebuild.
            INetResponse response = new INetResponse() {
                private Context context;
                private String url;
                private RemoteViews views;
                private AppWidgetManager manager;
                private int[] appWidgetIds;

                @Override
                public final void onResponse(INetRequest request,
                        JsonValue jsonValue) {
                    if (jsonValue instanceof JsonObject) {
                        JsonObject json = (JsonObject) jsonValue;
                        if (Methods.handleRequestError(request, json)
                                == false) {
                            return;
                        }
                        byte[] imgs = json.getBytes("img");
                        if (imgs != null) {
                            Bitmap b = Methods.decodebBitmap(context, imgs);
                            if (b != null) {
                                if (getCachedBitmap(this.url) == null) {
                                    cacheBitmap(url, b);
                                }
                                // Setting the bitmap on the captured views does not reach the
                                // screen by itself; onUpdate rebuilds every widget from scratch,
                                // and if the page still shows this avatar that build finds it in
                                // the cache, binds it and starts no new download, which ends the
                                // cycle.
                                this.views
                                        .setImageViewBitmap(
                                                R.id.widget_rapidpub_small_item_head,
                                                b);
                                onUpdate(context, this.manager, this.appWidgetIds);
                            }
                        }
                    }

                }

                public INetResponse setparams(Context ctx, String url,
                        RemoteViews r, AppWidgetManager manager,
                        int[] appWidgetIds) {
                    this.context = ctx;
                    this.url = url;
                    this.views = r;
                    this.manager = manager;
                    this.appWidgetIds = appWidgetIds;
                    return this;
                }
            }.setparams(context, url, views, manager, appWidgetIds);
            if (getLoadingUrl(url) == null) {
                markUrlLoading(url);
                ServiceProvider.getImage(url, response, 1);
            }
        }
    }

    /**
     * Puts the text in the title and blanks both subtitle parts; the avatar and any click targets
     * are left as they are.
     */
    private static void showTextOnly(String text, RemoteViews views) {
        views.setTextViewText(R.id.widget_rapidpub_small_item_title, text);
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle,
                "");
        views.setTextViewText(R.id.widget_rapidpub_small_item_subtitle_first, "");
    }

    /**
     * Shows the default head and points both the item area and the avatar mask at the Login
     * screen, so any tap on the item opens login.
     */
    private void showLoginPrompt(Context context, RemoteViews views) {
        views.setImageViewResource(R.id.widget_rapidpub_small_item_head,
                R.drawable.v5_0_1_widget_default_head);
        Intent intent = new Intent(context, Login.class);
        PendingIntent before = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_rapidpub_small_item_layout,
                before);

        views
                .setOnClickPendingIntent(R.id.rapid_widget_mask_small,
                        before);
        showTextOnly("您还没有登录，请点击登录", views);
    }

    /**
     * Called once per widget id in a build pass. The first call in a pass that needs a list sends
     * the request and clears needRefresh; later calls in the pass only bind the current page of
     * the list held.
     */
    private synchronized void updatePage(Context context,
            AppWidgetManager manager, int[] appWidgetIds, RemoteViews views) {
        // Request the feed list when a refresh is needed, otherwise show the current page
        if (needRefresh || feedItems == null) {
            needRefresh = false;
            // Holds the provider instance, ids and views so the answer, which may arrive on
            // another thread, can rebuild every widget.
            INetResponse response = new INetResponse() {

                private Context context;
                private AppWidgetManager manager;
                private int[] appWidgetIds;
                private RemoteViews views;
                private RapidPubWidget_small widget;

                @Override
                public final void onResponse(INetRequest request,
                        JsonValue jsonValue) {
                    // feed.get answers with the list itself: read it as the feed_list of an object
                    if (jsonValue instanceof JsonArray) {
                        JsonObject wrapped = new JsonObject();
                        wrapped.put("feed_list", jsonValue);
                        jsonValue = wrapped;
                    }
                    if (jsonValue instanceof JsonObject) {
                        JsonObject json = (JsonObject) jsonValue;
                        // When handleRequestError returns false, the held list, page and caches
                        // are left unchanged.
                        if (Methods.handleRequestError(request, json)
                                == false) {
                            return;
                        }

                        JsonArray feedList = json.getJsonArray("feed_list");
                        // The list is replaced under the lock the widget's builds hold, so none reads it half made.
                        if (feedList != null && feedList.size() > 0) synchronized (RapidPubWidget_small.class)
                        {

                            // Example: a 15-item answer sets pageCount to 15, so with one item per
                            // page paging then wraps between pages 0 and 14.
                            pageCount = feedList.size();
                            feedItems = null;
                            // Caches are emptied with the list because the new items may show
                            // other avatars; clearing loadingUrls also lets URLs whose downloads
                            // failed be requested again.
                            bitmapCache.clear();
                            loadingUrls.clear();
                            pageIndex = 0;
                            feedItems = new JsonObject[feedList.size()];
                            feedList.copyInto(feedItems);

                            // 用新的数据重新更新所有widget
                            widget.onUpdate(context, manager, appWidgetIds);
                        }
                        else
                        {
                            // An empty or missing list leaves the held list, page and caches as
                            // they were.
                            showTextOnly("没有新鲜事", views);
                        }
                    }
                }

                public INetResponse setparams(RapidPubWidget_small widget, Context context, AppWidgetManager manager,
                        int[] appWidgetIds, RemoteViews views) {
                    this.context = context;
                    this.manager = manager;
                    this.appWidgetIds = appWidgetIds;
                    this.views = views;
                    this.widget = widget;
                    return this;
                }

            }.setparams(this, context, manager, appWidgetIds, views);

            // newsfeed types shown in the widget
            String sType = "102,103,104,2009,107,110,501,502,601,701,,709,1101,1104,8022,8023,2003,2004,2005,2006,2008,2012,2013,2015";
            // pageCount is the number of items asked for and requestType the value set by the
            // broadcast that led here; the other arguments are passed as they stand.
            ServiceProvider.getFeedList(sType,
                1, pageCount, 0, requestType,
                response);
            // The views replace the widget's whole content: the page of the list held so far is
            // bound too, until the response triggers onUpdate again with the new list.
            if (feedItems == null) {
                return;
            }
        }
        // An empty array binds nothing; the response path never stores one, since it only copies a
        // non-empty list.
        if (feedItems.length == 0) {
            return;
        }

        // With itemsPerPage at 1, itemIndex equals pageIndex.
        int itemIndex = pageIndex * itemsPerPage;

        for (int i = 0; i < itemsPerPage; i++) {
            // Example: 5 items and pageIndex 3 bind item 3 and prefetch item 4's avatar; item 5
            // does not exist, so only one prefetch runs.
            if (itemIndex < feedItems.length) {
                // Items whose type NewsfeedFactory excludes are skipped, so their slot
                // keeps whatever the views already held.
                if (!NewsfeedFactory.isExcludedType((int) feedItems[itemIndex].getNum("type"))) {
                    bindFeedItem(feedItems[itemIndex], views, context, manager,
                            appWidgetIds);
                }
                // Prefetching the next two avatars lets the following pages show them from the
                // cache without waiting for a download.
                if (itemIndex + 1 < feedItems.length) {
                    loadHeadImage(context, feedItems[itemIndex + 1]
                            .getString("head_url"));
                }

                if (itemIndex + 2 < feedItems.length) {
                    loadHeadImage(context, feedItems[itemIndex + 2]
                            .getString("head_url"));
                }
            } else {
                // Reached when pageIndex points past the end, for example after paging while a
                // refresh has set pageCount to 20 and the held list is shorter.
                bindFeedItem(emptyItem, views, context, manager, appWidgetIds);
            }
            itemIndex++;
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Called when the last instance of this widget is removed; everything is cleared so a
        // newly placed widget starts by requesting a list.
        super.onDisabled(context);
        if (refreshAlarmManager != null) {
            // An intent equal to the one used to schedule (same action, request code 0) yields a
            // matching PendingIntent, which is what cancel needs to find the alarm.
            PendingIntent p = PendingIntent.getBroadcast(context, 0,
                    new Intent(REFRESH_ACTION), 0);
            refreshAlarmManager.cancel(p);
            refreshAlarmManager = null;
        }
        // Clearing widget_config also drops widget_timer_, so the next alarm uses the 30-minute
        // default.
        SharedPreferences record = context.getSharedPreferences("widget_config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = record.edit();
        e.clear();
        e.commit();
        bitmapCache.clear();
        loadingUrls.clear();
        feedItems = null;
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive turns the standard widget broadcasts into onUpdate, onDeleted, onEnabled
        // or onDisabled calls before the custom actions are checked here.
        super.onReceive(context, intent);

        String action = intent == null ? null : intent.getAction();
        AppWidgetManager manager;

        manager = AppWidgetManager.getInstance(context);

        // Holds the manager's lock while pageIndex or the refresh state is changed and the widgets
        // rebuilt.
        synchronized (manager) {
            if (action != null) {
                if (action.equals(PRE_PAGE_ACTION)) {
                    // Previous from page 0 wraps to the last page: with pageCount 20 and one item
                    // per page, 20 / 1 - 1 = 19.
                    if (pageIndex > 0) {
                        pageIndex--;
                    } else {
                        pageIndex = pageCount / itemsPerPage - 1;
                    }
                    requestType = 623;
                    int[] appWidgetIds = manager
                            .getAppWidgetIds(this.widgetComponent);
                    onUpdate(context, manager, appWidgetIds);
                } else if (action.equals(NEXT_PAGE_ACTION)) {
                    // Next from the last page wraps to 0; pageCount / itemsPerPage - 1 is the last
                    // page index, 19 for 20 items.
                    if (pageIndex < pageCount / itemsPerPage - 1) {
                        pageIndex++;
                    } else {
                        pageIndex = 0;
                    }
                    requestType = 623;
                    int[] appWidgetIds = manager
                            .getAppWidgetIds(this.widgetComponent);
                    onUpdate(context, manager, appWidgetIds);
                } else if (action.equals(REFRESH_ACTION)) {
                    // Scheduled only on the first refresh since the alarm was last cleared; later
                    // refreshes, including those the alarm fires itself, skip this block.
                    if (refreshAlarmManager == null) {
                        SharedPreferences record = context
                                .getSharedPreferences("widget_config",
                                        Context.MODE_PRIVATE);
                        // Interval in milliseconds, 1000 * 60 * 30 = 1,800,000 (30 minutes) when
                        // unset; 0 or less schedules nothing, so refreshRefreshAlarmManager stays
                        // null and every refresh reads the setting again.
                        int milliSecondForRefresh = record.getInt(
                                "widget_timer_", 1000 * 60 * 30);
                        if (milliSecondForRefresh > 0) {
                            refreshAlarmManager = (AlarmManager) context
                                    .getSystemService(Context.ALARM_SERVICE);
                            PendingIntent p = PendingIntent
                                    .getBroadcast(context, 0, new Intent(
                                            REFRESH_ACTION), 0);

                            // RTC does not wake the device; the first firing comes one interval
                            // from now, and each firing broadcasts REFRESH_ACTION, which comes
                            // back to this branch.
                            refreshAlarmManager.setRepeating(
                                    AlarmManager.RTC,
                                    System.currentTimeMillis()
                                            + milliSecondForRefresh,
                                    milliSecondForRefresh, p);

                        }
                    }

                    // pageCount is reset before the request so it asks for DEFAULT_PAGE_SIZE
                    // items; the answer then sets it to the real count.
                    needRefresh = true;
                    pageCount = DEFAULT_PAGE_SIZE;
                    // Refreshes send request type 624, page changes send 623; the value is passed
                    // on to getFeedList.
                    requestType = 624;
                    int[] appWidgetIds = manager
                            .getAppWidgetIds(this.widgetComponent);
                    onUpdate(context, manager, appWidgetIds);
                } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {

                } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                    // super.onReceive has already called onUpdate for this broadcast before the
                    // flag is set, so it takes effect on the next build pass.
                    needRefresh = true;
                } else {
                    doNothing();
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // Answers call this from network threads: each build and push holds one lock, so a build
        // from the list held before is not pushed over a newer one.
        synchronized (RapidPubWidget_small.class) {
            update(context, appWidgetManager, appWidgetIds);
        }
    }

    private void update(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        // N counts the widget ids; each gets its own new RemoteViews, so nothing set by an earlier
        // build carries over into this one.
        final int N = appWidgetIds.length;
        // An empty session key triggers loading the stored account before the loop; the loop calls
        // loadDefaultAccount again for each widget and acts on its result.
        if (TextUtils.isEmpty(Variables.sessionKey)) {
            // 读取配置文件
            Methods.loadDefaultAccount(context);
        }

        // Perform this loop procedure for each App Widget that belongs to this
        // provider
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_rapidpub_small);
            // Buttons are bound before the account check, so logo, paging and refresh work whether
            // or not an account loads.
            bindLauncherIntents(context, views);
            bindNavigationIntents(context, views);

            // A false result shows the login prompt in place of feed content.
            if (Methods.loadDefaultAccount(context) == false) {
                showLoginPrompt(context, views);
            } else {
                // All ids are passed, not just this one, so a feed answer or avatar download
                // started here rebuilds every widget.
                updatePage(context, appWidgetManager, appWidgetIds, views);
            }
            // Tell the AppWidgetManager to perform an update on the current
            // app widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
