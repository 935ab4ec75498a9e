/*
 * Runs a home-screen widget that shows a feed list three items per page, with buttons to page,
 * refresh, publish, take a photo and open the app. Each broadcast reaches onReceive, which moves
 * the shared page index or marks a refresh and then calls onUpdate. Under the class lock, onUpdate
 * builds one RemoteViews per placed widget and binds the buttons; when Methods.loadDefaultAccount
 * returns true, loadPage requests the list from ServiceProvider and binds the current page's slots
 * through bindItemSlot and bindFeedItem. The list, page index, count, head-image cache and
 * requested-URL map are static, so every placed widget and every receiver object in the process
 * shares them. Network answers arrive in callbacks that store the list or a head bitmap and then
 * call onUpdate again, so each answer ends in a full rebuild and push, while a repeating alarm set
 * on the first refresh resends the refresh broadcast until onDisabled cancels it.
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
import android.view.View;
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
 * Implementation of App Widget functionality.
 */
public class RapidPubWidget_middle extends AppWidgetProvider implements
		NewsfeedType {
	private static final int maxFeedCount = 60;
	private int                titleViewId;
	private int                prefixViewId;
	private int                nameViewId;
	private int                imageViewId;
	private int				   timeViewId;
	private int                clickViewId;
	private int                contentViewId;
	private int                commentViewId;
	private int               extraViewId;
	/**
	 * An object with no keys, which loadPage binds to the slots of a last page that lie past the
	 * end of the list.
	 */
	private JsonObject        emptyFeed=new JsonObject();            //无新鲜事
	private int 	           avatarViewId;
	private int 	           footerViewId;
	private int 	           iconViewId;
	private int                badgeViewId;

	
    /**
     * Actions of the broadcasts that the page buttons, the refresh button and the alarm send back
     * to onReceive; poiAction is instead the action of the Intent that the location button hands
     * to DispatcherActivity.
     */
    private static final String nextPageAction = "com.meltavex.mobile.android.ACTION_WIDGET_NEXT_PAGE_middle";
    private static final String prePageAction = "com.meltavex.mobile.android.ACTION_WIDGET_PRE_PAGE_middle";
    private static String refreshAction = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_middle";
    private static String poiAction = "com.meltavex.mobile.android.ACTION_WIDGET_POI_middle";

	private static AlarmManager spareAlarmManager;
	private static AlarmManager alarmManager;
	/**
	 * Names this provider so onReceive can ask AppWidgetManager.getAppWidgetIds for every placed
	 * instance; the page and refresh broadcasts carry no widget ids of their own, so this is how
	 * their rebuild reaches all of them.
	 */
	private static ComponentName widgetComponent = new ComponentName(
			"com.meltavex.mobile.android",
			"com.meltavex.mobile.android.widget.RapidPubWidget_middle");

	/**
	 * Shared by all placed widgets: 20 until a list arrives and again after each refresh, then the
	 * size of the list received; it sets both the count requested and the page total shown.
	 */
	static int feedCount = 20;
	/**
	 * Zero-based page shown by every widget; the page broadcasts move it with wrap-around, and it
	 * goes back to 0 when a new list arrives.
	 */
	static int pageIndex = 0;
	/**
	 * Feed list now shown; null before the first answer and after onDisabled, and loadPage fetches
	 * whenever it finds it null.
	 */
	static JsonObject[] feedItems;

	/*
	 * 根据传入值加载前后页，并设置Icon
	 */
	private synchronized void loadPage(final Context context,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds,
			final RemoteViews remoteViews) {
		// Page count rounds up: with 20 items and 3 per page it shows "1/7", the last page holding
		// items 19 and 20 and a blank slot, and the page buttons cycle pageIndex through 0..6.
		remoteViews.setTextViewText(R.id.page_info_middle,
				(pageIndex + 1) + "/"
						+ ((feedCount + pageSize - 1) / pageSize));

	    
		// Fetches a list when a refresh was marked or none is held, then binds the current page
		// from whatever list is held now; the answer comes later and rebuilds through onUpdate.
		// The flag is cleared here, before the request, so the further calls update makes for
		// other widget ids, and the rebuild the answer triggers, do not fetch again.
		if (refreshing || feedItems == null) {
			refreshing = false;
			INetResponse observer = new INetResponse() {

				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					// feed.get answers with the list itself: read it as the feed_list of an object
					if (jsonValue instanceof JsonArray) {
						JsonObject wrapped = new JsonObject();
						wrapped.put("feed_list", jsonValue);
						jsonValue = wrapped;
					}
					// The loop runs once: when Methods.handleRequestError returns false the break
					// leaves the widget as it is, and every other path ends at the return.
					do {
						if (jsonValue instanceof JsonObject) {
							JsonObject result = (JsonObject) jsonValue;
							if (!Methods.handleRequestError(request, result)) {
								break;
							}
							JsonArray list = result.getJsonArray("feed_list");
							// The list is replaced under the lock the widget's builds hold, so none reads it half made.
							if (list != null && list.size() > 0) synchronized (RapidPubWidget_middle.class) {
								// The page total and the next request count now follow the list
								// size. Example: 14 items give a total of (14 + 2) / 3 = 5 pages,
								// until a refresh sets 20 again before asking.
								feedCount = list.size();
								feedItems = null;
								// Heads of the old list and the record of which were requested are
								// dropped, so the maps hold no stale entries and the new list's
								// heads are fetched afresh.
								bitmapCache.clear();
								requestedUrls.clear();
								// A new list always starts on the first page, whatever page was
								// shown before.
								pageIndex = 0;
								feedItems = new JsonObject[list.size()];
								list.copyInto(feedItems);
								// Java locks are reentrant, so this onUpdate runs at once under
								// the class lock already held and pushes the new list to the
								// widget ids captured when the request was made.
								onUpdate(context, appWidgetManager,
										appWidgetIds);
							} else {
								// An empty or missing feed_list writes the message into the views
								// object of the build that made the request.
								showMessage("没有新鲜事", remoteViews);
							}
						}
						return;
					} while (true);
				}
			};
		
		
			// Asks for feedCount items of the listed types, passing requestCode, which is 623
			// after a page broadcast and 624 after a refresh. The count is 20 after a refresh, or
			// the size of the last list when a page change finds no list held, as after
			// onDisabled.
			ServiceProvider.getFeedList(
					"102,103,104,2009,107,110,501,502,601,701,,709,1101,1104,2003,2004,2005,2006,2008,2012,8022,8023,2013,2015",
					1, feedCount, 0, requestCode, observer);
		}
		// The views replace the widget's whole content, so the list held so far is bound also while
		// a new one is fetched.
		if (feedItems != null && feedItems.length != 0) {
			// First list index on this page. Example: pageIndex 2 with pageSize 3 starts at item
			// 6, so slots 0 to 2 receive items 6, 7 and 8.
			int startIndex = pageIndex * pageSize;
			for (int i = 0; i < pageSize; i++) { // 每页显示 pageSize 条
				boolean blankItem = false;        //是否已经没有更多的新鲜事
				// Slots past the list end take emptyFeed. Example: with 20 items, page index 6
				// starts at 18, so slot 0 gets item 18, slot 1 item 19 and slot 2 is blank.
				if (startIndex>=feedItems.length)
				blankItem=true;
				if (blankItem)
					bindItemSlot(emptyFeed, remoteViews, context,
							appWidgetManager, appWidgetIds, i);
				else{
					// Items of types NewsfeedFactory excludes are not bound, so that slot
					// keeps whatever the RemoteViews held before.
					if(!NewsfeedFactory.isExcludedType((int) feedItems[startIndex].getNum("type"))){
				     bindItemSlot(feedItems[startIndex], remoteViews, context,
							appWidgetManager, appWidgetIds, i);
				}
				
				// 预先加载后面条目的头像
				if (startIndex + 3< feedItems.length) {
					final String headUrl = feedItems[startIndex + 3]
							.getString("head_url");
					if (getCachedBitmap(headUrl) == null) {
						INetResponse observer = new INetResponse() {

							@Override
							public void onResponse(INetRequest request,
									JsonValue jsonValue) {
								do {
									if (jsonValue instanceof JsonObject) {
										JsonObject result = (JsonObject) jsonValue;
										if (!Methods.handleRequestError(request,
												result)) {
											break;
										}
										// The image bytes come under img; an answer without them,
										// or whose bytes do not decode to a bitmap, caches
										// nothing.
										byte[] imageData = result.getBytes("img");
										if (imageData != null) {
											Bitmap bitmap = Methods.decodebBitmap(context,
													imageData);
											if (bitmap != null) {
												// Checked again because another callback for the
												// same URL may have stored a bitmap in the meantime.
												if (getCachedBitmap(headUrl) == null) {
													cacheBitmap(headUrl, bitmap);
												}
											}
										}
									}
								} while (false);
							}
						};
						// Together with the cache check this keeps one download per URL; the URL
						// is marked before the request goes out, so a build running in the
						// meantime does not issue a second one.
						if (getRequestedUrl(headUrl) == null) {
							markRequested(headUrl);
							ServiceProvider.getImage(headUrl,
									observer, 1);
						}
					}

				}

				}
				// Advances for excluded items too, so an excluded item still uses up its slot
				// position on the page.
				startIndex++;
			}
		}
	}

	/**
	 * Called by the framework's update broadcast and also directly by onReceive and by every
	 * network callback.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Answers call this from network threads: each build and push holds one lock, so a build
		// from the list held before is not pushed over a newer one.
		synchronized (RapidPubWidget_middle.class) {
			update(context, appWidgetManager, appWidgetIds);
		}
	}

	/**
	 * Builds one RemoteViews per widget id and pushes it: each build starts from the layout, binds
	 * the launch and page buttons, then either the feed page or the login prompt. Only onUpdate
	 * calls it, under the class lock.
	 */
	private void update(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		final int N = appWidgetIds.length;
		// Device information in Variables is filled in when Variables.appChannel is still empty.
		if (TextUtils.isEmpty(Variables.appChannel)) {
			Variables.initDeviceInfo(context);
		}
		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			// Create an Intent to launch WelcomeScreen
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.rapid_pub_widget_middle);
			Intent intent = new Intent(context, WelcomeScreen.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 and flags 0: PendingIntent.getActivity returns an existing
			// PendingIntent whenever the Intent matches by action, component and categories, so
			// every button given this launcher intent shares one PendingIntent.
			PendingIntent pendingIntent0 = PendingIntent.getActivity(context, 0, intent, 0);
			PendingIntent pendingIntent = null;
			PendingIntent pendingIntent1;
			PendingIntent pendingIntent2;
			// While Variables.lastUpdateTime is 0, the publish, camera and location buttons all
			// open the launcher intent instead of their own activities; the three checks make the
			// same test.
			if (Variables.lastUpdateTime != 0) {
				pendingIntent = PendingIntent.getActivity(context, 0, new Intent(
						context, InputPublisherActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.setAction("pub_from_widget"), 0);
			} else {
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			}
			if (Variables.lastUpdateTime != 0) {
				pendingIntent1 = PendingIntent.getActivity(context, 0, new Intent(
						context, RapidPubCamera.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.setAction("take_photos"), 0);
			} else {
				pendingIntent1 = PendingIntent.getActivity(context, 0, intent, 0);
			}
			if (Variables.lastUpdateTime != 0) {
				pendingIntent2 = PendingIntent.getActivity(context, 0, new Intent(
						context, DispatcherActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK)
						.setAction(poiAction), 0);
			} else {
				pendingIntent2 = PendingIntent.getActivity(context, 0, intent, 0);
			}
			// Get the layout for the App Widget and attach an on-click listener
			// to the button

			views.setOnClickPendingIntent(R.id.widget_action_preferences_middle,
					pendingIntent0);
			views.setOnClickPendingIntent(R.id.rapid_publish_btn_middle, pendingIntent);
			views.setOnClickPendingIntent(R.id.rapid_take_photo_btn_middle,
					pendingIntent1);
			views.setOnClickPendingIntent(R.id.rapid_pub_feature_middle,
					pendingIntent2);

			// The page and refresh buttons send bare broadcasts that onReceive handles; each has
			// its own action, so the three PendingIntents stay distinct although all use request
			// code 0.
			views.setOnClickPendingIntent(R.id.bt_page_next_middle,
					PendingIntent.getBroadcast(context, 0, new Intent(
							RapidPubWidget_middle.nextPageAction), 0));
			views.setOnClickPendingIntent(R.id.bt_page_pre_middle,
					PendingIntent.getBroadcast(context, 0, new Intent(
							RapidPubWidget_middle.prePageAction), 0));
			views.setOnClickPendingIntent(R.id.bt_refresh_middle, PendingIntent
					.getBroadcast(context, 0,
							new Intent(refreshAction), 0));

			/*
			 * 判断是否登陆，登录则加载前后页，显示头像信息
			 */
			if(Methods.loadDefaultAccount(context)){
			// loadPage runs once per widget id; only the first of these calls can fetch, because
			// it clears refreshing.
			loadPage(context, appWidgetManager, appWidgetIds, views);

			}else{
 			   views.setTextViewText(R.id.page_info_middle, "0 / 0");
				views.setImageViewResource(R.id.widget_news_head_img_middle,R.drawable.widget_default_head);
				   PendingIntent pi = PendingIntent.getActivity(
			               context, 0, new Intent(context, Login.class), 0);
				 views.setOnClickPendingIntent(R.id.widget_news_content_frame_middle, pi);
				 views.setOnClickPendingIntent(R.id.widget_news_head_img_middle, pi);

				 showMessage("您还没有登录，请点击登录", views);
			}
           
			// Tell the AppWidgetManager to perform an update on the current app
			// widget
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}

	}
    

	/**
	 * Called when the last widget of this provider is removed. The alarm is cancelled with a
	 * PendingIntent built from the same refresh action, which AlarmManager matches to the one it
	 * holds; the stored settings, both maps and the list are cleared, so a widget added later
	 * starts by fetching and reads the default interval. pageIndex and feedCount keep their
	 * values.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// alarmManager is set only by the refresh branch of onReceive in this process; when it is
		// null, no cancel is sent.
		if (alarmManager != null) {
			PendingIntent pi = PendingIntent.getBroadcast(
					context,
					0,
					new Intent(
							RapidPubWidget_middle.refreshAction),
					0);
			alarmManager.cancel(pi);
			alarmManager = null;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"widget_config_middle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		bitmapCache.clear();
		requestedUrls.clear();
		feedItems = null;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * super.onReceive runs first, so standard widget broadcasts reach onUpdate or onDisabled
	 * before the branches below. The page and refresh actions change the shared state and then
	 * rebuild every placed widget through onUpdate, using ids looked up from widgetComponent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		final String action = intent == null ? null : intent.getAction();
		final AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(context);
		// Page moves, refresh marks and the rebuild each one starts all run while holding the lock
		// on the widget manager object.
		synchronized (widgetManager) {
			if (action != null) {
				if (action.equals(prePageAction)) {
					if (pageIndex > 0) {
						pageIndex--;
					} else {
						// Going back from the first page wraps to the last page, which may be
						// partly filled. Example: feedCount 20 gives page index 6, feedCount 2 gives 0.
						pageIndex=Math.max((feedCount + pageSize - 1) / pageSize - 1, 0);
					}
					// Set before onUpdate, since a build that finds no list held fetches with this
					// code.
					requestCode = 623;
					onUpdate(
							context,
							widgetManager,
							widgetManager
									.getAppWidgetIds(widgetComponent));
				} else if (action.equals(nextPageAction)) {
					// Going forward from the last page wraps to page 0. Example: with
					// feedCount 20, index 6 goes back to 0.
					if (pageIndex < (feedCount + pageSize - 1) / pageSize - 1) {
						pageIndex++;
					} else {
						pageIndex = 0;
					}
					requestCode = 623;
					onUpdate(
							context,
							widgetManager,
							widgetManager
									.getAppWidgetIds(widgetComponent));
				} else if (action.equals(refreshAction)) {
					// The repeating alarm is set once per process, by the first refresh; later
					// refreshes, including those the alarm itself sends, find alarmManager already
					// set and skip this block.
					if (alarmManager == null) {
						SharedPreferences preferences = context
								.getSharedPreferences(
										"widget_config_middle",
										Context.MODE_PRIVATE);
						// Interval in milliseconds from the widget's preferences; when unset it is
						// 30 * 60 * 1000 = 1,800,000 ms, and a value of 0 or less sets no alarm
						// while this refresh still runs.
						int interval = preferences.getInt(
								"widget_timer__middle", 30 * 60 * 1000);
						if (interval > 0) {
							alarmManager = (AlarmManager) context
									.getSystemService(Context.ALARM_SERVICE);
							PendingIntent alarmIntent = PendingIntent
									.getBroadcast(
											context,
											0,
											new Intent(
													RapidPubWidget_middle.refreshAction),
											0);
							// AlarmManager.RTC does not wake the device. The first alarm fires one
							// interval from now and then every interval, each sending
							// refreshAction back here; setting an alarm for an equal PendingIntent
							// replaces any earlier one.
							alarmManager.setRepeating(AlarmManager.RTC, System
									.currentTimeMillis() + interval, interval,
									alarmIntent);
						}
					}
					// refreshing makes the next loadPage fetch; feedCount goes back to 20, so 20
					// items are asked for and the page text shows a total of (20 + 2) / 3 = 7
					// until the answer arrives.
					refreshing = true;
					
					feedCount = 20;
					requestCode = 624;
					onUpdate(
							context,
							widgetManager,
							widgetManager
									.getAppWidgetIds(widgetComponent));
				} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
					
				} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
					// When super.onReceive has dispatched this update to onUpdate, that build has
					// already run, so the flag takes effect in the following build.
					refreshing = true;
				}
			}
		}
	}

	/**
	 * Set by the refresh action and by the framework's update broadcast; cleared by the next
	 * loadPage, which then requests a new list.
	 */
	private static boolean refreshing;

	/*
	 * 加载Item，为Item的若干组件绑定点击事件
	 */
	private  void bindFeedItem(final JsonObject feed,
			final RemoteViews remoteViews, final Context context,
			final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds, final int titleViewId2,
			final int prefixViewId2, final int nameViewId2,
			final int imageViewId2, final int clickViewId2,
			final int contentViewId2,int timeViewId2,int iconViewId2) {
		// Fills one slot from a feed object: texts, type icon, head image and, while
		// Variables.lastUpdateTime is not 0, click targets for the head and the content. The
		// view-id parameters choose the slot, and bindItemSlot passes the head view as both image
		// and click target. Blocks are read in the order attachment, share, status_forward, so a
		// later block overwrites ownerId and shareUserName set by an earlier one.
		if (feed == null) {
			return;
		}
		feed.getNum("id");
		// The type selects the prefix rule, the click target and the type icon further down.
		final int feedType = (int) feed.getNum("type");
		final long feedSourceId = feed.getNum("source_id");
		final long userId = feed.getNum("user_id");
		final String headUrl = feed.getString("head_url");
		final String userName = feed.getString("user_name");
		String prefix = feed.getString("prefix");
		String title = feed.getString("title");
		feed.getString("url");
		final String content = feed.getString("description");
		final long time = feed.getNum("time");
		feed.getNum("comment_count");

		// 获取附件
		String resUrl = null;
		long mediaId = 0;
		long ownerId = 0;
		JsonArray attachments = feed.getJsonArray("attachement_list");
		if (attachments != null && attachments.size() > 0) {
			JsonObject[] attachs = new JsonObject[attachments.size()];
			attachments.copyInto(attachs);
			// Only the first attachment is read: its url becomes the video cover passed on,
			// media_id the photo id, and owner_id the first value of ownerId.
			for (int i = 0; i <=0; i++) {
				// 最多处理一个附件
				resUrl = attachs[i].getString("url");
				attachs[i].getString("type");
				attachs[i].getString("src");
				mediaId = attachs[i].getNum("media_id");
				ownerId = attachs[i].getNum("owner_id");
			}
		}
		final String resourceUrl = resUrl;

		// 获取评论
		JsonArray commentList = feed.getJsonArray("comment_list");
		if (commentList != null) {
			commentList.size();
		}

		// 获取喜欢
		final JsonArray likes = feed.getJsonArray("likes");
		if (likes != null) {
			likes.size();
		}

		// 分享
		String shareUserName=null;
		String shareUrl=null,videoUrl=null;
		long sourceId=0;
		int videoSupport=0;
		// A share block replaces the attachment's ownerId; sourceId, shareUrl, videoUrl and
		// videoSupport come only from here and stay 0 or null without it.
		JsonObject share = feed.getJsonObject("share");
		if (share != null && share != null && share.size() > 0) {
			sourceId=share.getNum("source_id");
			ownerId = share.getNum("owner_id");
			shareUserName = share.getString("owner_name");
			shareUrl=share.getString("url");
			videoUrl=share.getString("video_url");
			videoSupport = (int) share.getNum("video_support");
		}

		// 状态转发
		String statusForwardContent = "";
		// A status_forward block overwrites ownerId and shareUserName again, so its values win
		// when a share block is also present.
		final JsonObject mStatusForward = feed.getJsonObject("status_forward");
		if (mStatusForward != null && mStatusForward != null
				&& mStatusForward.size() > 0) {
			statusForwardContent = mStatusForward.getString("status");
			ownerId = mStatusForward.getNum("owner_id");
			shareUserName = mStatusForward.getString("owner_name");
		}
		// lbs相关操作
		long placeId = 0;
		String placeName = null;
		String placeAddress = null;
		long longitude = 0;
		long latitude = 0;
		String pid = null;
		String lbsComment = null;
		JsonObject lbsPlace = feed.getJsonObject("place");
		if (lbsPlace != null && lbsPlace != null && lbsPlace.size() > 0) {
			placeId = lbsPlace.getNum("id");
			pid = lbsPlace.getString("pid");
			placeName = lbsPlace.getString("pname");
			placeAddress = lbsPlace.getString("address");
			lbsComment = lbsPlace.getString("comment");
			lbsPlace.getString("url");
			longitude = lbsPlace.getNum("longitude");
			latitude = lbsPlace.getNum("latitude");
			// A feed with a place but no prefix gets the default prefix text.
			if (prefix == null || prefix.equals("")) {
				prefix = "在";
			}
			// For the three types listed, prefix and title stay as received; for others the place
			// name, or the address when the name is empty, goes after the prefix following a
			// space, and the place comment is appended to the title. Example: empty prefix and a
			// set pname give the default prefix, a space, then the name.
			if (feedType != 2013 && feedType != 709
					&& feedType != 701) {
				if (placeName != null && !placeName.equals("")) {
					prefix += " " + placeName;
				} else if (placeAddress != null && !placeAddress.equals("")) {
					prefix += " " + placeAddress;
				}

				if (lbsComment != null)
					title += lbsComment;
			}
		}

		// 显示等操作
		remoteViews.setTextViewText(titleViewId2, title);
		remoteViews.setTextViewText(prefixViewId2, prefix);
		remoteViews.setTextViewText(nameViewId2, userName);
		remoteViews.setTextViewText(timeViewId2, DateFormat.formatFeedTime(time));
		// The heart drawable fills the head view until a cached or downloaded bitmap replaces it
		// below.
		remoteViews.setImageViewResource(imageViewId2,
				com.meltavex.mobile.android.R.drawable.rapid_icon_heart);
		

		// Every row and separator is set visible before the remainder check, so the hiding below
		// depends only on the page now bound; each slot's call repeats these settings with the
		// same outcome.
		remoteViews.setViewVisibility(R.id.widget_news_viewstub1_middle, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle,View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor1_middle,View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor_middle,View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_frame_middle,View.VISIBLE);
		// The layout is reduced when the page shown holds less than one full page. Example: 2 items
		// (or 5, on the second page) hide the third row and its separator, and 1 hides the second
		// and third, so a blank slot shows no head or date.
		if(feedItems.length - pageIndex * pageSize < pageSize)
		switch (feedItems.length - pageIndex * pageSize) {
		case 2:
			
			remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor_middle,View.INVISIBLE);
			break;
		case 1:
			remoteViews.setViewVisibility(R.id.widget_news_viewstub1_middle, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor1_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor_middle,View.INVISIBLE);
			break;
		default:
			break;
		}
	
		// A cached head is set at once; otherwise it is requested below.
		if (getCachedBitmap(headUrl) != null) {
			remoteViews.setImageViewBitmap(imageViewId2,
					getCachedBitmap(headUrl));
		} else {
			// 获取头像
			INetResponse observer = new INetResponse() {

				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					do {

						if (jsonValue instanceof JsonObject) {
							JsonObject result = (JsonObject) jsonValue;
							if (!Methods.handleRequestError(request, result)) {
								break;
							}
							byte[] imageData = result.getBytes("img");
							if (imageData != null) {
								Bitmap bitmap = Methods.decodebBitmap(context,
										imageData);
								if (bitmap != null) {
									if (getCachedBitmap(headUrl) == null) {
										cacheBitmap(headUrl, bitmap);
									}
									// The bitmap set here lands on the captured views object,
									// which is not pushed again; the onUpdate that follows makes a
									// fresh build for the ids captured at bind time, and that
									// build reads the head from the cache.
									remoteViews
											.setImageViewBitmap(
													imageViewId2,
													bitmap);
									onUpdate(context,
											appWidgetManager, appWidgetIds);
									
								}
							}

						}
						return;
					} while (true);
				}
			};
			// A URL whose download failed stays marked and is not asked for again until
			// requestedUrls is cleared by a new list, by growing past 30 entries, or by
			// onDisabled.
			if (getRequestedUrl(headUrl) == null) {
				markRequested(headUrl);
				
				ServiceProvider.getImage(headUrl, observer, 1);
			}
		}


		// 单击主页

					if(Variables.lastUpdateTime!=0)
					{
						 // Without a nonzero Variables.lastUpdateTime no click target is bound for
						 // the head or the content, and no type icon is set.
						 final Intent mapIntent = new Intent(context,TerminalIndependenceActivity.class);
						 mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						 mapIntent.putExtra("the_show_fragment", getClassName(ProfileContentFragment.class));
						 Bundle b = new Bundle();
						 b.putLong("uid", userId);
						 b.putString("name", userName);
						 // PendingIntents compare Intents without their extras, and getActivity
						 // with flags 0 hands back a matching one with its old extras; the time
						 // and the click view id in the action make each slot's Intent distinct,
						 // so it carries its own uid and name.
						 mapIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT"+System.currentTimeMillis()+"_"+clickViewId2);
		                 mapIntent.putExtra("the_fragment_args",b);
		                 PendingIntent mapPendingIntent = PendingIntent.getActivity(context, 0,
		                         mapIntent,0);
		                 remoteViews.setOnClickPendingIntent(clickViewId2,
		                		 mapPendingIntent);

		// 跳转到单条
		
					Intent itemIntent = new  Intent();
			    	Bundle args = new Bundle();
			    	// Each handled type picks the screen and the arguments it receives; types not
			    	// listed reach default and return, leaving the content click unbound.
			    	switch (feedType) {
					case 502:
					case 2008:
						
					    // Screens hosted by TerminalIndependenceActivity take the fragment class
					    // name under the_show_fragment and the fragment's arguments as a Bundle
					    // under the_fragment_args.
					    itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					    itemIntent.putExtra("the_show_fragment", getClassName(StatusCommentFragment.class));
				    	args.putLong("uid", userId);
						args.putLong("status_id", feedSourceId);
						args.putString("user_name", userName);
						args.putString("from_name", shareUserName);
						args.putString("title", title);
						args.putString("content", statusForwardContent);
						args.putLong("lbs_id", placeId);
						args.putString("pid", pid);
						if (placeName != null && !placeName.equals(""))
							args.putString("place_name", placeName);
						else if (placeAddress != null && !placeAddress.equals(""))
							args.putString("address", placeAddress);

			    		args.putLong(
								"longitude",
								longitude);
						args.putLong(
								"latitude",
								latitude);
						args.putString("time", DateFormat.formatFeedTime(time));
						itemIntent.putExtra("the_fragment_args",args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_wall);
						
						break;

					case 601:
						
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(BlogContentFragment.class));
					    itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
					    	args.putLong("uid", userId);
							args.putString("name", userName);
							args.putLong("bid", feedSourceId);
						    args.putString("title", title);
						    args.putString("content", content);
						    args.putString("time", DateFormat.formatFeedTime(time));
						    itemIntent.putExtra("the_fragment_args",args);
						    remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);
							break;
						 
					case 103:
						
						// PhotoNew gets plain extras here rather than a fragment Bundle: uid and
						// owner_id are the owner from the share or status_forward block, aid is
						// share's source_id, and pid is the first attachment's media_id.
						itemIntent = new Intent(context, PhotoNew.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);

											
						itemIntent.putExtra("userName", userName);
						itemIntent.putExtra("uid", ownerId);  
						itemIntent.putExtra("aid", sourceId );
						itemIntent.putExtra("owner_id", ownerId );
						itemIntent.putExtra("owner_name", shareUserName);
						itemIntent.putExtra("pid",mediaId);
						itemIntent.putExtra("title",title);

						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
						 break;
						 
					case 701:
					case 709:
						
						// These types open PhotoNew with the feed's own user and source_id as the
						// album, copied into the extras with putExtras.
						itemIntent = new Intent(context,PhotoNew.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);

						args.putLong("uid", userId);
						args.putString("userName", userName);
						args.putLong("aid",feedSourceId);
					    args.putString("albumName", title);
						args.putLong("pid", mediaId);
						args.putInt("from", 0);
						itemIntent.putExtras(args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
						
						break;

					case 102:
						
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(ShareBlogContentFragment.class));
					    itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					    args.putLong("uid", userId);
						args.putString("name", userName);
						args.putLong("bid", feedSourceId);
					    args.putString("title", title);
					    args.putString("content", content);
					    args.putString("time", DateFormat.formatFeedTime(time));
            			itemIntent.putExtra("the_fragment_args",args);
            			remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);
						
						break;
						
					case 107:
                    
						
						 itemIntent= new Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(BaseWebViewFragment.class));
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						args.putString("titleLeft", "返回");
						args.putString("titleMiddle",title);
						// shareUrl stays null unless the feed carries a share block.
						args.putString("url",shareUrl);
						itemIntent.putExtra("the_fragment_args", args);
						 remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_webpage);
						break;
						

					case 110:
					case 2006:
						
						 itemIntent= new Intent(context,TerminalIndependenceActivity.class);
				  		itemIntent.putExtra("the_show_fragment", getClassName(VideoShareCommentFragment.class));
				  		itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				             | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								
												
				  		// coverUrl is the url of the first attachment.
				  		args.putString("share_url", shareUrl);
				  		args.putLong("source_id", feedSourceId);
				  		args.putLong("owner_id", userId);
				  		args.putInt("video_support", videoSupport);
				  		args.putString("title", title);
				  		args.putString("coverUrl", resourceUrl);	
				  		args.putString("video_url", videoUrl);
				  		args.putString("user_name", userName);
						itemIntent.putExtra("the_fragment_args",args);
											
						 remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_video);
						 break;
						 
					case 501:
									
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(ProfileContentFragment.class));
					    itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
                       args.putLong("uid", userId);
					   args.putString("name", userName);
					   itemIntent.putExtra("the_fragment_args",args);
					   remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_phone);
					   break;
					   
					case 1101:
						
						itemIntent = new Intent(context, TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(CheckInCommentFragment.class));
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						
						// The check-in screen gets the place id as sourceId and the place comment
						// as content.
						args.putLong("ownerId", userId);
						args.putLong("sourceId", placeId);
						args.putString("content", lbsComment);
						args.putString("userName", userName);
						args.putString("poiName", placeName);
						args.putString("pid", pid);
						args.putLong("time", time);
						itemIntent.putExtra("the_fragment_args", args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_place);
						break;
					
					case 1104:
						
						itemIntent = new Intent(context, TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(EvaluationCommentFragment.class));
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				    	
						args.putLong("ownerId", userId);
						args.putLong("sourceId", placeId);
						args.putString("content", lbsComment);
						args.putString("userName", userName);
						args.putString("poiName", placeName);
						args.putString("pid", pid);
						args.putLong("time", time);
						itemIntent.putExtra("the_fragment_args", args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_place);
						
						break;
						
					case 2015:
						
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(ProfileContentFragment.class));
					    itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
					    args.putLong("uid", userId);
					    args.putString("name", userName);
					    itemIntent.putExtra("the_fragment_args",args);
					    remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_phone);

						 break;
						
					case 2013:
						
						itemIntent = new Intent(context, PhotoNew.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

						args.putLong("uid", userId);
						args.putString("userName", userName);
						args.putLong("aid", feedSourceId);
					    args.putString("albumName", title);
						args.putLong("pid", mediaId);
						args.putInt("from", 0);
						itemIntent.putExtras(args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
						
						break;
						
					case 104:
					case 2009:
						
						// PhotosNew takes the album owner and name from the share or
						// status_forward block and the album id from share's source_id.
						itemIntent = new Intent(context, PhotosNew.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);

						args.putLong("uid", ownerId);
						args.putString("userName", shareUserName);
						args.putLong("aid", sourceId);
					    args.putString("albumName", title);
						args.putInt("from", 0);
						itemIntent.putExtras(args);
						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
						
						break;
						
					case 2005:
						
						 itemIntent= new Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(BaseWebViewFragment.class));
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						 args.putString("titleLeft", "返回");
						 args.putString("titleMiddle",title);
						 args.putString("url",shareUrl);
						 itemIntent.putExtra("the_fragment_args", args);
						 remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_webpage);
						break;
						
					case 2003:
						
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(ShareBlogContentFragment.class));
					    itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
					    args.putLong("uid", userId);
						args.putString("name", userName);
						args.putLong("bid", feedSourceId);
					    args.putString("title", title);
					    args.putString("content", content);
					    args.putString("time", DateFormat.formatFeedTime(time));
					    itemIntent.putExtra("the_fragment_args",args);
					    remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);
						
						break;
						
					case 2012:
						
						itemIntent = new  Intent(context,TerminalIndependenceActivity.class);
						itemIntent.putExtra("the_show_fragment", getClassName(BlogContentFragment.class));
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
					    args.putLong("uid", userId);
						args.putString("name", userName);
						args.putLong("bid", feedSourceId);
					    args.putString("title", title);
					    args.putString("content", content);
					    args.putString("time", DateFormat.formatFeedTime(time));
			            itemIntent.putExtra("the_fragment_args",args);
			            remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);

						break;
						
					case 2004:
					case 8022:
					case 8023:
						
						itemIntent = new Intent(context, PhotoNew.class);
						itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);

											
						itemIntent.putExtra("userName", userName);
						itemIntent.putExtra("uid", ownerId);  
						itemIntent.putExtra("aid", sourceId );
						itemIntent.putExtra("owner_id", ownerId );
						itemIntent.putExtra("owner_name", shareUserName);
						itemIntent.putExtra("pid",mediaId);
						itemIntent.putExtra("title",title);

						remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
						 break;

					default:
						return;
		    	}

		    	// Same kind of unique action as the head click, here ending in the content view
		    	// id.
		    	itemIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis() + "_" + contentViewId2);
				PendingIntent pendingIntent = PendingIntent.getActivity(
	                       			context, 0, itemIntent, 0);
				remoteViews.setOnClickPendingIntent(contentViewId2,pendingIntent);
					}
	}

	/*
	 * 用已解析出的字段显示Item，并绑定点击事件
	 */
	private void bindFeedViews(int feedType, long feedSourceId, long userId,
			String userName, String headUrl, String prefix, String title,
			String content, long time, long ownerId, String shareUserName,
			long mediaId, String resourceUrl, long sourceId, String shareUrl,
			long placeId, String pid, String placeName, String placeAddress,
			long longitude, long latitude, RemoteViews remoteViews,
			Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds, int titleViewId2, int prefixViewId2,
			int nameViewId2, int imageViewId2, int clickViewId2,
			int contentViewId2, int timeViewId2, int iconViewId2,
			String statusForwardContent, String videoUrl, int videoSupport,
			String lbsComment) {
		// Fills a slot from fields already taken out of a feed object, with the same texts, head
		// loading and click targets as bindFeedItem, its switch grouping the same types into
		// shared cases. It differs in choosing hidden rows from feedCount instead of what remains
		// on the current page, and its click actions carry the time without a view id.
		remoteViews.setTextViewText(titleViewId2, title);
		remoteViews.setTextViewText(prefixViewId2, prefix);
		remoteViews.setTextViewText(nameViewId2, userName);
		remoteViews.setTextViewText(timeViewId2, DateFormat.formatFeedTime(time));
		remoteViews.setImageViewResource(imageViewId2,
				com.meltavex.mobile.android.R.drawable.rapid_icon_heart);

		showItemViews(remoteViews);
		// feedCount / pageSize <= 1 holds for counts up to 5; of those, 1 hides the second and
		// third rows with both separators, 2 hides the third row and its separator, and 3 to 5
		// hide nothing.
		if(feedCount/pageSize<=1)
		switch (feedCount) {
		case 1:
			remoteViews.setViewVisibility(R.id.widget_news_viewstub1_middle, View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor1_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor_middle,View.INVISIBLE);
			break;
		case 2:
			remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle,View.INVISIBLE);
			remoteViews.setViewVisibility(R.id.widget_page_separtor_middle,View.INVISIBLE);
			break;
		default:
			break;
		}

		// Sets a cached head now, or downloads it and rebuilds once it arrives.
		loadHeadImage(context, headUrl, appWidgetManager, appWidgetIds,
				remoteViews, imageViewId2);

		// Click targets and the type icon are bound only while Variables.lastUpdateTime is not 0,
		// as in bindFeedItem.
		if (Variables.lastUpdateTime != 0) {
			Intent mapIntent = new Intent(context, TerminalIndependenceActivity.class);
			mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mapIntent.putExtra("the_show_fragment", getClassName(ProfileContentFragment.class));
			Bundle b = new Bundle();
			b.putLong("uid", userId);
			b.putString("name", userName);
			// The time in the action keeps this Intent distinct from earlier ones holding other
			// extras.
			mapIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
			mapIntent.putExtra("the_fragment_args", b);
			remoteViews.setOnClickPendingIntent(clickViewId2,
					PendingIntent.getActivity(context, 0, mapIntent, 0));

			Intent itemIntent = new Intent();
			Bundle args = new Bundle();
			switch (feedType) {
			case 102:
			case 2003:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(ShareBlogContentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", userId);
				args.putString("name", userName);
				args.putLong("bid", feedSourceId);
				args.putString("title", title);
				args.putString("content", content);
				args.putString("time", DateFormat.formatFeedTime(time));
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);
				break;

			case 103:
			case 2004:
			case 8022:
			case 8023:
				itemIntent = new Intent(context, PhotoNew.class);
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				itemIntent.putExtra("userName", userName);
				itemIntent.putExtra("uid", ownerId);
				itemIntent.putExtra("aid", sourceId);
				itemIntent.putExtra("owner_id", ownerId);
				itemIntent.putExtra("owner_name", shareUserName);
				itemIntent.putExtra("pid", mediaId);
				itemIntent.putExtra("title", title);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
				break;

			case 104:
			case 2009:
				itemIntent = new Intent(context, PhotosNew.class);
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", ownerId);
				args.putString("userName", shareUserName);
				args.putLong("aid", sourceId);
				args.putString("albumName", title);
				args.putInt("from", 0);
				itemIntent.putExtras(args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
				break;

			case 107:
			case 2005:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(BaseWebViewFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putString("titleLeft", "返回");
				args.putString("titleMiddle", title);
				args.putString("url", shareUrl);
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_webpage);
				break;

			case 110:
			case 2006:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(VideoShareCommentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putString("share_url", shareUrl);
				args.putLong("source_id", feedSourceId);
				args.putLong("owner_id", userId);
				args.putInt("video_support", videoSupport);
				args.putString("title", title);
				args.putString("coverUrl", resourceUrl);
				args.putString("video_url", videoUrl);
				args.putString("user_name", userName);
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_video);
				break;

			case 501:
			case 2015:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(ProfileContentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", userId);
				args.putString("name", userName);
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_phone);
				break;

			case 502:
			case 2008:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(StatusCommentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", userId);
				args.putLong("status_id", feedSourceId);
				args.putString("user_name", userName);
				args.putString("from_name", shareUserName);
				args.putString("title", title);
				args.putString("content", statusForwardContent);
				args.putLong("lbs_id", placeId);
				args.putString("pid", pid);
				if (placeName != null && !placeName.equals(""))
					args.putString("place_name", placeName);
				else if (placeAddress != null && !placeAddress.equals(""))
					args.putString("address", placeAddress);
				args.putLong("longitude", longitude);
				args.putLong("latitude", latitude);
				args.putString("time", DateFormat.formatFeedTime(time));
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_wall);
				break;

			case 601:
			case 2012:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(BlogContentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", userId);
				args.putString("name", userName);
				args.putLong("bid", feedSourceId);
				args.putString("title", title);
				args.putString("content", content);
				args.putString("time", DateFormat.formatFeedTime(time));
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_blog);
				break;

			case 701:
			case 709:
			case 2013:
				itemIntent = new Intent(context, PhotoNew.class);
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("uid", userId);
				args.putString("userName", userName);
				args.putLong("aid", feedSourceId);
				args.putString("albumName", title);
				args.putLong("pid", mediaId);
				args.putInt("from", 0);
				itemIntent.putExtras(args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_photo);
				break;

			case 1101:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(CheckInCommentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("ownerId", userId);
				args.putLong("sourceId", placeId);
				args.putString("content", lbsComment);
				args.putString("userName", userName);
				args.putString("poiName", placeName);
				args.putString("pid", pid);
				args.putLong("time", time);
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_place);
				break;

			case 1104:
				itemIntent = new Intent(context, TerminalIndependenceActivity.class);
				itemIntent.putExtra("the_show_fragment", getClassName(EvaluationCommentFragment.class));
				itemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args.putLong("ownerId", userId);
				args.putLong("sourceId", placeId);
				args.putString("content", lbsComment);
				args.putString("userName", userName);
				args.putString("poiName", placeName);
				args.putString("pid", pid);
				args.putLong("time", time);
				itemIntent.putExtra("the_fragment_args", args);
				remoteViews.setImageViewResource(iconViewId2, com.meltavex.mobile.android.R.drawable.rapid_icon_place);
				break;

			// Types not listed leave the content without a click target and keep the icon
			// unchanged.
			default:
				return;
			}
			itemIntent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT" + System.currentTimeMillis());
			remoteViews.setOnClickPendingIntent(contentViewId2,
					PendingIntent.getActivity(context, 0, itemIntent, 0));
		}
	}

	private static void doNothing() {

	}

	/*
	 * 为启动、发布、拍照、位置按钮绑定点击事件
	 */
	private static void bindLaunchButtons(Context context, RemoteViews remoteViews) {
		// Binds the preferences, publish, camera and location buttons the same way update does
		// inline: the preferences button opens the launcher intent, and the other three do too
		// while Variables.lastUpdateTime is 0.
		Intent intent = new Intent(context, WelcomeScreen.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent0 = PendingIntent.getActivity(context, 0, intent, 0);
		PendingIntent pendingIntent;
		PendingIntent pendingIntent1;
		PendingIntent pendingIntent2;
		if (Variables.lastUpdateTime != 0) {
			pendingIntent = PendingIntent.getActivity(context, 0, new Intent(
					context, InputPublisherActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.setAction("pub_from_widget"), 0);
		} else {
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
		if (Variables.lastUpdateTime != 0) {
			pendingIntent1 = PendingIntent.getActivity(context, 0, new Intent(
					context, RapidPubCamera.class).setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.setAction("take_photos"), 0);
		} else {
			pendingIntent1 = PendingIntent.getActivity(context, 0, intent, 0);
		}
		if (Variables.lastUpdateTime != 0) {
			pendingIntent2 = PendingIntent.getActivity(context, 0, new Intent(
					context, DispatcherActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK)
					.setAction(poiAction), 0);
		} else {
			pendingIntent2 = PendingIntent.getActivity(context, 0, intent, 0);
		}
		remoteViews.setOnClickPendingIntent(R.id.widget_action_preferences_middle,
				pendingIntent0);
		remoteViews.setOnClickPendingIntent(R.id.rapid_publish_btn_middle, pendingIntent);
		remoteViews.setOnClickPendingIntent(R.id.rapid_take_photo_btn_middle,
				pendingIntent1);
		remoteViews.setOnClickPendingIntent(R.id.rapid_pub_feature_middle,
				pendingIntent2);
	}

	/*
	 * 为翻页和刷新按钮绑定广播
	 */
	private static void bindPageButtons(Context context, RemoteViews remoteViews) {
		// Binds next, previous and refresh to broadcasts carrying only their actions, for
		// onReceive to handle; these are the same bindings update makes inline.
		remoteViews.setOnClickPendingIntent(R.id.bt_page_next_middle,
				PendingIntent.getBroadcast(context, 0, new Intent(
						RapidPubWidget_middle.nextPageAction), 0));
		remoteViews.setOnClickPendingIntent(R.id.bt_page_pre_middle,
				PendingIntent.getBroadcast(context, 0, new Intent(
						RapidPubWidget_middle.prePageAction), 0));
		remoteViews.setOnClickPendingIntent(R.id.bt_refresh_middle, PendingIntent
				.getBroadcast(context, 0,
						new Intent(refreshAction), 0));
	}

	/*
	 * 只下载头像放入缓存，不刷新界面
	 */
	private void prefetchHeadImage(final Context context, final String headUrl) {
		// Downloads a head into the cache without a rebuild, so a later build shows it at once;
		// URLs already cached or requested are skipped, and a bitmap stored meanwhile by another
		// callback is not overwritten.
		if (getCachedBitmap(headUrl) == null) {
			INetResponse observer = new INetResponse() {

				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						JsonObject result = (JsonObject) jsonValue;
						if (Methods.handleRequestError(request, result)) {
							byte[] imageData = result.getBytes("img");
							if (imageData != null) {
								Bitmap bitmap = Methods.decodebBitmap(context, imageData);
								if (bitmap != null && getCachedBitmap(headUrl) == null) {
									cacheBitmap(headUrl, bitmap);
								}
							}
						}
					}
				}
			};
			if (getRequestedUrl(headUrl) == null) {
				markRequested(headUrl);
				ServiceProvider.getImage(headUrl, observer, 1);
			}
		}
	}

	/*
	 * 显示头像，未缓存时下载后刷新界面
	 */
	private void loadHeadImage(final Context context, final String headUrl,
			final AppWidgetManager appWidgetManager, final int[] appWidgetIds,
			final RemoteViews remoteViews, final int imageViewId2) {
		// Shows a cached head now; otherwise requests it once and, on a decoded answer, caches it
		// and calls onUpdate so a fresh build of every widget picks it up from the cache.
		if (getCachedBitmap(headUrl) != null) {
			remoteViews.setImageViewBitmap(imageViewId2, getCachedBitmap(headUrl));
		} else {
			INetResponse observer = new INetResponse() {

				@Override
				public void onResponse(INetRequest request, JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject) {
						JsonObject result = (JsonObject) jsonValue;
						if (Methods.handleRequestError(request, result)) {
							byte[] imageData = result.getBytes("img");
							if (imageData != null) {
								Bitmap bitmap = Methods.decodebBitmap(context, imageData);
								if (bitmap != null) {
									if (getCachedBitmap(headUrl) == null) {
										cacheBitmap(headUrl, bitmap);
									}
									remoteViews.setImageViewBitmap(imageViewId2, bitmap);
									onUpdate(context, appWidgetManager, appWidgetIds);
								}
							}
						}
					}
				}
			};
			if (getRequestedUrl(headUrl) == null) {
				markRequested(headUrl);
				ServiceProvider.getImage(headUrl, observer, 1);
			}
		}
	}

	/**
	 * Returns null for a URL never cached or dropped when the map was cleared, which callers take
	 * as the cue to download.
	 */
	private static Bitmap getCachedBitmap(String url) {
		return bitmapCache.get(url);
	}

	/**
	 * When more than 30 bitmaps are held the whole map is cleared before the put, so it never
	 * holds more than 31. Example: the put at size 30 makes 31; the next put clears the map and
	 * leaves 1.
	 */
	private static void cacheBitmap(String url, Bitmap bitmap) {
		if (bitmapCache.size() > 30) {
			bitmapCache.clear();
		}
		bitmapCache.put(url, bitmap);
	}

	/**
	 * Static maps shared by all widgets in the process: head bitmaps by URL, and URLs whose
	 * download has been started. Both are cleared when a new list arrives and in onDisabled.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	private static HashMap<String, String> requestedUrls = new HashMap<String, String>();

	/**
	 * Same bound as cacheBitmap: past 30 entries the record is dropped, so URLs requested earlier
	 * may be asked for again.
	 */
	private static void markRequested(String url) {
		if (requestedUrls.size() > 30) {
			requestedUrls.clear();
		}
		requestedUrls.put(url, url);
	}

	/**
	 * Returns the URL itself when a download was started for it, null otherwise.
	 */
	private static String getRequestedUrl(String url) {
		return requestedUrls.get(url);
	}

	/**
	 * Undoes hideItemViews on the two row stubs, both separators and the news frame.
	 */
	private static void showItemViews(RemoteViews remoteViews) {
		remoteViews.setViewVisibility(R.id.widget_news_viewstub1_middle, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor1_middle, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor_middle, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_frame_middle, View.VISIBLE);
	}

	/**
	 * Used by showMessage before it writes the message text.
	 */
	private static void hideItemViews(RemoteViews remoteViews) {
		remoteViews.setViewVisibility(R.id.widget_news_viewstub1_middle, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_viewstub2_middle, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor1_middle, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.widget_page_separtor_middle, View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.widget_news_frame_middle, View.INVISIBLE);
	}

	/**
	 * Maps a slot position to its row's view ids and binds the feed there. The parameter named
	 * pageIndex holds the slot index i from loadPage and hides the static page index; values other
	 * than 0, 1 or 2 bind nothing, so pages larger than three would leave slots empty.
	 */
	private void bindItemSlot(JsonObject feed, RemoteViews remoteViews,
			Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds, int pageIndex) {
		if (pageIndex == 0) {
			bindFeedItem(feed, remoteViews, context, appWidgetManager,
					appWidgetIds, R.id.widget_news_title_middle, R.id.widget_news_prefix_middle,
					R.id.widget_news_name_middle,
					R.id.widget_news_head_img_middle, R.id.widget_news_head_img_middle,
					R.id.widget_news_content_frame_middle,R.id.widget_news_time_middle, R.id.new_type_icon_middle);
		} else if (pageIndex == 1) {
			bindFeedItem(feed, remoteViews, context, appWidgetManager,
					appWidgetIds, R.id.widget_news_title2_middle, R.id.widget_news_prefix2_middle,
					R.id.widget_news_name2_middle,
					R.id.widget_news_head_img2_middle, R.id.widget_news_head_img2_middle,
					R.id.widget_news_content_frame2_middle,R.id.widget_news_time2_middle, R.id.new_type_icon2_middle);
		} else if (pageIndex == 2) {
			bindFeedItem(feed, remoteViews, context, appWidgetManager,
					appWidgetIds, R.id.widget_news_title3_middle, R.id.widget_news_prefix3_middle,
					R.id.widget_news_name3_middle,
					R.id.widget_news_head_img3_middle, R.id.widget_news_head_img3_middle,
					R.id.widget_news_content_frame3_middle,R.id.widget_news_time3_middle, R.id.new_type_icon3_middle);
		}
	}

	/**
	 * Hides the rows and separators and writes the message as the first row's title, clearing its
	 * prefix and name so no text from a feed item stays beside it.
	 */
	private void showMessage(String message, RemoteViews remoteViews) {
		hideItemViews(remoteViews);
		remoteViews.setTextViewText(R.id.widget_news_title_middle, message);
		remoteViews.setTextViewText(R.id.widget_news_prefix_middle, "");
		remoteViews.setTextViewText(R.id.widget_news_name_middle, "");
	}

	/**
	 * The same login prompt that update builds inline: page text 0 / 0, the default head image,
	 * and Login opened from the first row's content frame and head.
	 */
	private void showNotLoggedIn(Context context, RemoteViews remoteViews) {
	
		remoteViews.setTextViewText(R.id.page_info_middle, "0 / 0");
		remoteViews.setImageViewResource(R.id.widget_news_head_img_middle,R.drawable.widget_default_head);

		PendingIntent pi = PendingIntent.getActivity(context, 0,
				new Intent(context, Login.class), 0);
		remoteViews.setOnClickPendingIntent(R.id.widget_news_content_frame_middle,
				pi);
		remoteViews.setOnClickPendingIntent(R.id.widget_news_head_img_middle, pi);
		showMessage("您还没有登录，请点击登录", remoteViews);
	}
	
	
	/**
	 * Passed to ServiceProvider.getFeedList: 623 for page changes and 624 for refreshes. It is an
	 * instance field, so onReceive sets it on the same receiver object that then runs onUpdate and
	 * loadPage.
	 */
	private int requestCode = 623;
	/**
	 * Three slots per page; bindItemSlot knows only three rows and the head prefetch in loadPage
	 * uses a fixed offset of 3, so both are tied to this value. Page totals round up as (feedCount
	 * + 2) / 3.
	 */
	private int pageSize = 3;
	private int itemIndex;
	private int labelViewId;
	private int backgroundViewId;
	private int sideViewId;
	private int stripViewId;
	private int moreViewId;
	private int subViewId;
	private int hintViewId;
	private int itemActionViewId;
	private int itemMenuViewId;
	private int tailViewId;
	private int endViewId;
    /**
     * Class.toString() yields "class " or "interface " followed by the fully qualified name, so
     * element 1 is the name the fragment host expects under "the_show_fragment". Example:
     * ProfileContentFragment gives "com.meltavex.mobile.android.profile.ProfileContentFragment".
     */
    private static String getClassName(Class clazz)
    {
    	return clazz.toString().split(" ")[1];
    }

}
