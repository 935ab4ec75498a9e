/*
 * Runs a home-screen widget that pages through a news feed four items at a time, with publish,
 * photo, location, page and refresh buttons. Broadcasts enter at onReceive, which moves pageIndex
 * or schedules the refresh alarm and then calls onUpdate; onUpdate builds and pushes RemoteViews
 * for each widget under the class lock. refreshPage draws rows from the static feedItems and
 * starts a feed request when needsReload is set or no list is held; the $1 handler stores the
 * answer and calls onUpdate again. Avatars load through the $2 and $3 handlers into a shared
 * bitmap cache, and loadingList keeps a URL from being requested twice.
 */
package com.meltavex.mobile.android.widget;

import com.meltavex.mobile.android.R;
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

import com.meltavex.mobile.android.base.RenrenApplication;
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
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.HashMap;

/**
 * State that must outlive a broadcast is static, because a manifest-declared receiver such as an
 * AppWidgetProvider is created anew for each broadcast, so instance fields do not carry over
 * between broadcasts.
 */
public class RapidPubWidget_big extends AppWidgetProvider implements
		NewsfeedType {

	/**
	 * These action strings are matched in onReceive and must stay equal to the ones put into the
	 * button PendingIntents in update.
	 */
	private static final String nextPageAction = "com.meltavex.mobile.android.ACTION_WIDGET_NEXT_PAGE_big";
	private static final String prePageAction = "com.meltavex.mobile.android.ACTION_WIDGET_PRE_PAGE_big";
	private static String refreshAction = "com.meltavex.mobile.android.ACTION_WIDGET_FRFRESH_big";
	/**
	 * poiAction is not broadcast; it is set as the action of the activity intent behind the
	 * location button.
	 */
	private static String poiAction = "com.meltavex.mobile.android.ACTION_WIDGET_POI_big";
	/**
	 * Names this provider so onReceive can fetch the ids of all its widgets, since the page and
	 * refresh broadcasts carry none.
	 */
	private static ComponentName widgetComponent = new ComponentName(
			"com.meltavex.mobile.android",
			"com.meltavex.mobile.android.widget.RapidPubWidget_big");

	/**
	 * Item count used for paging and as the request size. $1 sets it to the list size, and a
	 * refresh sets it back to feedLimit / 5 = 20.
	 */
	static int feedCount = 20;

	/**
	 * Used only to derive the refresh request size, 100 / 5 = 20.
	 */
	private static final int feedLimit = 100;
	/**
	 * Zero-based page shown; paging wraps at both ends within the pages, the last one partly filled.
	 */
	static int pageIndex = 0;

	/**
	 * Rows per page; bindFeedRow binds only rows 0 to 3, so raising this needs more row views and
	 * cases.
	 */
	private int itemsPerPage = 4;

	/**
	 * Maps a URL to its downloaded Bitmap. The map is raw, so reads cast back to Bitmap, and
	 * cacheBitmap keeps its size bounded.
	 */
	static HashMap cacheList = new HashMap();
	/**
	 * Holds URLs with an image request under way, each stored as key and value. Entries are
	 * removed only when the map is cleared, never when an image arrives.
	 */
	static HashMap loadingList = new HashMap();

	/**
	 * The list refreshPage draws from; null means nothing is loaded and forces a request. Only $1
	 * replaces it, under the class lock, and onDisabled clears it.
	 */
	static JsonObject[] feedItems;

	/**
	 * An empty object bound to the rows past the list's end on the last page.
	 */
	private JsonObject placeholder_feedItem = new JsonObject();

	private static AlarmManager alarmManager = null;
	/**
	 * Non-null once the repeating refresh alarm has been scheduled in this process. It is checked
	 * so that a refresh tap does not schedule it again, and onDisabled cancels and clears it.
	 */
	private static AlarmManager refreshAlarm = null;

	/**
	 * Set by a refresh tap or a system update broadcast, and consumed by the next refreshPage,
	 * which then requests the feed.
	 */
	private static boolean needsReload;
	/**
	 * feed 请求类型：翻页时为 623，刷新时为 624
	 */
	private int feedRequestType = 623;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// The PendingIntent rebuilt here has the same action and request code as the scheduled
		// one, so it matches that one and cancel removes the alarm.
		if (refreshAlarm != null) {
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					new Intent(refreshAction), 0);
			refreshAlarm.cancel(sender);
			// Clearing the reference lets a later refresh schedule the alarm again.
			refreshAlarm = null;
		}
		// Clearing the stored settings also drops widget_timer__big, so a re-added widget falls
		// back to the 30-minute interval.
		SharedPreferences v = context.getSharedPreferences(
				"widget_config_big",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = v.edit();
		e.clear();
		e.commit();
		// With feedItems null, the next build requests the feed from scratch.
		cacheList.clear();
		loadingList.clear();
		feedItems = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the standard widget broadcasts to onUpdate, onDisabled and
		// the like before the custom actions below are checked.
		super.onReceive(context, intent);
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Broadcast handling is serialized on the manager object, and onUpdate then takes the
		// class lock inside it, so the lock order is manager first, then class.
		synchronized (manager) {
			if (null != action) {
				if (action.equals(prePageAction)) {
					if (pageIndex > 0) {
						pageIndex--;
					} else {
						// Going back from the first page wraps to the last; with 20 items and 4
						// per page that is page 4, with 7 items page 1.
						pageIndex = Math.max((feedCount + itemsPerPage - 1) / itemsPerPage - 1, 0);
					}
					// Paging uses request type 623 in case this build has to fetch.
					feedRequestType = 623;
					// The ids come from widgetComponent because these broadcasts carry none.
					onUpdate(context, manager,
							manager.getAppWidgetIds(widgetComponent));
				} else if (action.equals(nextPageAction)) {
					// Going forward from the last page wraps to page 0.
					if (pageIndex < (feedCount + itemsPerPage - 1) / itemsPerPage - 1) {
						// With 20 items the last index is (20 + 3) / 4 - 1 = 4, so indexes 0 to 3
						// step forward and index 4 wraps.
						pageIndex++;
					} else {
						pageIndex = 0;
					}
					feedRequestType = 623;
					onUpdate(context, manager,
							manager.getAppWidgetIds(widgetComponent));
				} else if (action.equals(refreshAction)) {
					// The alarm is set once per process; later refresh broadcasts, including those
					// the alarm sends, skip this block.
					if (refreshAlarm == null) {
						SharedPreferences v = context.getSharedPreferences(
								"widget_config_big",
								Context.MODE_PRIVATE);
						// Interval in milliseconds: 30 * 60 * 1000 = 1,800,000, i.e. 30 minutes,
						// when unset. Zero or less turns automatic refresh off.
						int time = v.getInt("widget_timer__big", 30 * 60 * 1000);

						if (time > 0) {
							String refershString = Context.ALARM_SERVICE;
							refreshAlarm = (AlarmManager) context
									.getSystemService(refershString);
							// The alarm fires the same refreshAction broadcast as the refresh
							// button, so each tick takes this branch.
							PendingIntent sender = PendingIntent.getBroadcast(
									context, 0, new Intent(refreshAction), 0);
							// AlarmManager.RTC 使用UTC 表示的绝对时间或者说挂钟时间
							refreshAlarm.setRepeating(AlarmManager.RTC,
									System.currentTimeMillis() + time, time,
									sender);
						}
					}
					// A refresh forces a new request of feedLimit / 5 = 20 items with type 624.
					// The list shown stays until $1 replaces it.
					needsReload = true;
					feedCount = feedLimit / 5;
					feedRequestType = 624;
					onUpdate(context, manager,
							manager.getAppWidgetIds(widgetComponent));
				} else if (action
						.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {

				} else if (action
						.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
					// super.onReceive has already run onUpdate for this broadcast, so this flag
					// only makes the next build fetch the feed.
					needsReload = true;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onUpdate(final Context context, final AppWidgetManager manager,
			final int[] appWidgetIds) {
		// Answers call this from network threads: each build and push holds one lock, so a build
		// from the list held before is not pushed over a newer one.
		synchronized (RapidPubWidget_big.class) {
			update(context, manager, appWidgetIds);
		}
	}

	private void update(final Context context, final AppWidgetManager manager,
			final int[] appWidgetIds) {
		// Each widget gets its own RemoteViews, but all of them draw the same static list and
		// page.
		int N = appWidgetIds.length;
		// Device info is loaded lazily, only while Variables.appChannel is still empty.
		if (TextUtils.isEmpty(Variables.appChannel)) {
			Variables.initDeviceInfo(context);
		}
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.rapid_widget_layout_big);

			// The launcher intent opens WelcomeScreen from the logo. While
			// Variables.lastUpdateTime is 0 it is also the target of the publish, photo and
			// location buttons.
			Intent intentHome = new Intent(context, WelcomeScreen.class);
			intentHome.setAction("android.intent.action.MAIN");
			intentHome.addCategory("android.intent.category.LAUNCHER");
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pIntentHome = PendingIntent.getActivity(context, 0,
					intentHome, 0);

			PendingIntent pintent;
			if (0 != Variables.lastUpdateTime) {
				Intent intent;
				PendingIntent pendingIntent;

				// status
				intent = new Intent(context, InputPublisherActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.setAction("pub_from_widget");
				pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
				pintent = pendingIntent;
			} else {
				pintent = PendingIntent.getActivity(context, 0, intentHome, 0);
			}

			PendingIntent cintent;
			if (0 != Variables.lastUpdateTime) {
				Intent takePotoIntent = new Intent(context,
						RapidPubCamera.class);
				takePotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				takePotoIntent.setAction("take_photos");
				PendingIntent pendingIntentTakePhotos = PendingIntent
						.getActivity(context, 0, takePotoIntent, 0);
				cintent = pendingIntentTakePhotos;
			} else {
				cintent = PendingIntent.getActivity(context, 0, intentHome, 0);
			}

			PendingIntent poiPendingIntent;
			if (0 != Variables.lastUpdateTime) {
				Intent poiIntent = new Intent(context,
						DispatcherActivity.class);
				poiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				poiIntent.setAction(poiAction);
				poiPendingIntent = PendingIntent.getActivity(context, 0,
						poiIntent, 0);
			} else {
				poiPendingIntent = PendingIntent.getActivity(context,
						0, intentHome, 0);
			}
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_logo, pIntentHome);
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_publish_status, pintent);
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_take_photos, cintent);
			remoteViews
					.setOnClickPendingIntent(R.id.rapid_widget_location, poiPendingIntent);

			// Page and refresh buttons send broadcasts back to this provider for onReceive. Their
			// actions differ, so the three PendingIntents stay distinct even though all use
			// request code 0.
			Intent navIntent = new Intent(nextPageAction);
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, navIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_news_next, pi);
			navIntent = new Intent(prePageAction);
			pi = PendingIntent.getBroadcast(context, 0, navIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_news_pre, pi);
			navIntent = new Intent(refreshAction);
			pi = PendingIntent.getBroadcast(context, 0, navIntent, 0);
			remoteViews.setOnClickPendingIntent(R.id.rapid_widget_refresh, pi);

			if (Methods.loadDefaultAccount(context)) {
				// refreshPage gets every widget id, so a later feed or avatar answer rebuilds all
				// widgets, not only this one.
				refreshPage(context, manager, appWidgetIds, remoteViews);
			} else {
				// When not signed in, the counter reads 0 / 0, the default head image shows, and
				// both the news area and the head photo open Login.
				remoteViews.setTextViewText(R.id.rapid_widget_news_nowpageT, "0 / 0");
				remoteViews
						.setImageViewResource(R.id.rapid_widget_head_photo, R.drawable.v5_0_1_widget_default_head);

				Intent loginIntent = new Intent(context, Login.class);
				pi = PendingIntent.getActivity(context, 0, loginIntent, 0);
				remoteViews.setOnClickPendingIntent(R.id.rapid_widget_layout_news, pi);
				remoteViews.setOnClickPendingIntent(R.id.rapid_widget_head_photo, pi);
				showMessage(RenrenApplication.getInstance().getResources()
						.getString(R.string.rapid_pub_widget_login_first), remoteViews);
			}
			// Push update for this widget to the home screen
			manager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	/**
	 * Draws the current page from feedItems, and starts a feed download when data is missing or
	 * stale; the response handler calls onUpdate again once data arrives.
	 */
	private synchronized void refreshPage(Context context,
			AppWidgetManager manager, int[] appWidgetIds, RemoteViews views) {
		// 设置每个News,拿到相应的头像,内容等进行设置
		int pageCount = (feedCount + itemsPerPage - 1) / itemsPerPage;
		// At least one page is shown, so the counter reads "1/1" when no item is loaded.
		if (pageCount == 0) {
			pageCount = 1;
		}
		// The counter is one-based; index 2 with 20 items shows 3/5.
		views.setTextViewText(R.id.rapid_widget_news_nowpageT, (pageIndex + 1) + "/" + pageCount);
		// offset starts at this page's first item, e.g. 8 on page 2, and advances once per row.
		int offset = pageIndex * itemsPerPage;
		// The views replace the widget's whole content, so the list held so far is drawn also while
		// a new one is fetched.
		if (feedItems != null) {
			if (feedItems.length != 0) {
				for (int i = 0; i < itemsPerPage; i++) {
					// Rows past the list's end get the empty object instead; with 6 items, page 1
					// binds items 4 and 5 and then two empty rows.
					if (offset < feedItems.length) {
						JsonObject item = feedItems[offset];
						int feedType = (int) item.getNum("type");
						// Items of excluded types are not bound; their row keeps its earlier
						// content.
						if (!NewsfeedFactory.isExcludedType(feedType)) {
							bindFeedRow(item, views, context, manager,
									appWidgetIds, i);
						}
						// 当前屏加载下面一屏的图片
						if ((offset + itemsPerPage) < feedItems.length) {
							// Each row also prefetches the avatar of the item one page ahead; on
							// page 0 of 20 items, the rows fetch items 4 to 7. $2 only caches the
							// image, so the next page can draw it without waiting.
							item = feedItems[offset + itemsPerPage];
							String head_url = item.getString("head_url");
							Bitmap bitmap = getCachedBitmap(head_url);
							if (bitmap == null) {
								INetResponse response = new RapidPubWidget_big$2(
										this, context, head_url);
								// A URL already marked pending is not requested again. Marking it
								// before the request stops a second row with the same avatar from
								// asking twice.
								String urlLoading = getPendingUrl(head_url);
								if (urlLoading == null) {
									markUrlPending(head_url);
									ServiceProvider.getImage(head_url, response,
											1);
								}
							}
						}
					} else {
						bindFeedRow(placeholder_feedItem, views, context,
								manager, appWidgetIds, i);
					}
					offset++;
				}
			}
		}
		// needsReload is cleared before the request, so the other widgets in the same update loop
		// draw without fetching again. While feedItems is null, every pass still sends a request.
		if (needsReload || feedItems == null) {
			needsReload = false;
			INetResponse widgetResponse = new RapidPubWidget_big$1(this,
					context, manager, appWidgetIds, views);
			// Each type code listed has a case in bindFeedObject's switch. The request asks for
			// feedCount items with feedRequestType, and $1 installs the answer and rebuilds.
			ServiceProvider.getFeedList(
					"102,103,104,2009,107,110,501,502,601,701,,709,1101,1104,2003,2004,2005,2006,2008,2012,8022,8023,2013,2015",
					1, feedCount, 0L, feedRequestType, widgetResponse);
		}
	}

	private static void setupHeaderIntents(Context context, RemoteViews views) {
		Intent intentHome = new Intent(context, WelcomeScreen.class);
		intentHome.setAction("android.intent.action.MAIN");
		intentHome.addCategory("android.intent.category.LAUNCHER");
		intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pIntentHome = PendingIntent.getActivity(context, 0,
				intentHome, 0);

		PendingIntent pintent;
		if (0 != Variables.lastUpdateTime) {
			Intent intent;
			PendingIntent pendingIntent;

			// status
			intent = new Intent(context, InputPublisherActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setAction("pub_from_widget");
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			pintent = pendingIntent;
		} else {
			pintent = PendingIntent.getActivity(context, 0, intentHome, 0);
		}

		PendingIntent cintent;
		if (0 != Variables.lastUpdateTime) {
			Intent takePotoIntent = new Intent(context, RapidPubCamera.class);
			takePotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			takePotoIntent.setAction("take_photos");
			PendingIntent pendingIntentTakePhotos = PendingIntent.getActivity(
					context, 0, takePotoIntent, 0);
			cintent = pendingIntentTakePhotos;
		} else {
			cintent = PendingIntent.getActivity(context, 0, intentHome, 0);
		}

		PendingIntent poiPendingIntent;
		if (0 != Variables.lastUpdateTime) {
			Intent poiIntent = new Intent(context, DispatcherActivity.class);
			poiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			poiIntent.setAction(poiAction);
			poiPendingIntent = PendingIntent.getActivity(context, 0, poiIntent,
					0);
		} else {
			poiPendingIntent = PendingIntent.getActivity(context, 0,
					intentHome, 0);
		}
		views.setOnClickPendingIntent(R.id.rapid_widget_logo, pIntentHome);
		views.setOnClickPendingIntent(R.id.rapid_widget_publish_status, pintent);
		views.setOnClickPendingIntent(R.id.rapid_widget_take_photos, cintent);
		views.setOnClickPendingIntent(R.id.rapid_widget_location, poiPendingIntent);
	}

	private void prefetchAvatar(final Context context, String url) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			INetResponse response = new RapidPubWidget_big$2(this, context, url);
			String urlLoading = RapidPubWidget_big.getPendingUrl(url);
			if (urlLoading == null) {
				RapidPubWidget_big.markUrlPending(url);
				ServiceProvider.getImage(url, response, 1);
			}
		}
	}

	private void loadAvatarInto(final Context context, String url,
			final AppWidgetManager manager, final int[] appWidgetIds,
			final RemoteViews remoteViews, int resource) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(resource, bitmap);
		} else {
			INetResponse response = new RapidPubWidget_big$3(this, context,
					url, remoteViews, resource, manager, appWidgetIds);
			String urlLoading = getPendingUrl(url);
			if (urlLoading == null) {
				markUrlPending(url);
				ServiceProvider.getImage(url, response, 1);
			}
		}
	}

	/**
	 * Writes the message into row 0's content with its name and type blanked, after hiding the
	 * other rows. It is used for the sign-in prompt and by $1 for the loading text.
	 */
	void showMessage(String message, RemoteViews views) {
		hideItemViews(views);
		views.setTextViewText(R.id.rapid_widget_news_content, message);
		views.setTextViewText(R.id.rapid_widget_news_name, "");
		views.setTextViewText(R.id.rapid_widget_news_type, "");
	}

	/**
	 * Hides rows 1 to 3, their dividers and the time row, so that row 0 alone stays to carry a
	 * message.
	 */
	private static void hideItemViews(RemoteViews views) {
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead1, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_news_time, View.INVISIBLE);
	}

	/**
	 * Undoes hideItemViews; bindFeedObject calls it before hiding the rows the page cannot fill.
	 */
	private static void showItemViews(RemoteViews views) {
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead1, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.VISIBLE);
		views.setViewVisibility(R.id.rapid_widget_layout_news_time, View.VISIBLE);
	}

	private void showLoginPrompt(Context context, RemoteViews views) {
		views.setTextViewText(R.id.rapid_widget_news_nowpageT, "0 / 0");
		views.setImageViewResource(R.id.rapid_widget_head_photo, R.drawable.v5_0_1_widget_default_head);
		PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(
				context, Login.class), 0);
		views.setOnClickPendingIntent(R.id.rapid_widget_layout_news, pi);
		views.setOnClickPendingIntent(R.id.rapid_widget_head_photo, pi);
		showMessage(RenrenApplication.getInstance().getResources()
				.getString(R.string.rapid_pub_widget_login_first), views);
	}

	/**
	 * 按行号把 feed 绑定到对应的一组控件上
	 */
	private void bindFeedRow(JsonObject feedItem, RemoteViews views,
			Context context, AppWidgetManager manager, int[] appWidgetIds,
			int row) {
		// Rows 0 to 3 map to their numbered view sets, and any other row falls to default and
		// binds nothing. The head photo id is passed twice, once as the image and once as its
		// click target.
		switch (row) {
		case 0:
			bindFeedObject(feedItem, views, context, manager, appWidgetIds,
					R.id.rapid_widget_news_content, R.id.rapid_widget_news_type, R.id.rapid_widget_news_name, R.id.rapid_widget_head_photo,
					R.id.rapid_widget_head_photo, R.id.rapid_widget_layout_news, R.id.rapid_widget_news_time, R.id.rapid_widget_news_timetype);
			break;
		case 1:
			bindFeedObject(feedItem, views, context, manager, appWidgetIds,
					R.id.rapid_widget_news_content1, R.id.rapid_widget_news_type1, R.id.rapid_widget_news_name1, R.id.rapid_widget_head_photo1,
					R.id.rapid_widget_head_photo1, R.id.rapid_widget_layout_news1, R.id.rapid_widget_news_time1, R.id.rapid_widget_news_timetype1);
			break;
		case 2:
			bindFeedObject(feedItem, views, context, manager, appWidgetIds,
					R.id.rapid_widget_news_content2, R.id.rapid_widget_news_type2, R.id.rapid_widget_news_name2, R.id.rapid_widget_head_photo2,
					R.id.rapid_widget_head_photo2, R.id.rapid_widget_layout_news2, R.id.rapid_widget_news_time2, R.id.rapid_widget_news_timetype2);
			break;
		case 3:
			bindFeedObject(feedItem, views, context, manager, appWidgetIds,
					R.id.rapid_widget_news_content3, R.id.rapid_widget_news_type3, R.id.rapid_widget_news_name3, R.id.rapid_widget_head_photo3,
					R.id.rapid_widget_head_photo3, R.id.rapid_widget_layout_news3, R.id.rapid_widget_news_time3, R.id.rapid_widget_news_timetype3);
			break;
		default:
			break;
		}
	}

	private void bindFeedViews(int type, long source_id, long owner_id,
			String owner_name, String head_url, String prefix, String title,
			String description, long time, long media_owner_id,
			String owner_name1, long media_id, String attachementUrl,
			long source_aid, String share_url, long source_id_lobs,
			String pid_lobs, String place_name, String address,
			long poiLongitude_lobs, long poiLatitude_lobs, RemoteViews views,
			Context context, AppWidgetManager manager, int[] appWidgetIds,
			int titleId, int prefixId, int subTitleId, int logoId,
			int logoButtonId, int itemButtonId, int dateId, int iconId,
			String status_text, String video_url, int video_support,
			String poi_desc) {
		views.setTextViewText(titleId, title);
		views.setTextViewText(prefixId, prefix);
		views.setTextViewText(subTitleId, owner_name);
		views.setTextViewText(dateId, DateFormat.formatFeedTime(time));
		views.setImageViewResource(logoId, R.drawable.v5_0_1_acount_head_photo);

		showItemViews(views);
		if (feedCount / itemsPerPage <= 1) {
			switch (feedCount) {
			case 1:
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead1, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
				break;
			case 2:
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
				break;
			case 3:
				views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
				views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
				break;
			default:
				break;
			}
		}
		Bitmap bitmap = getCachedBitmap(head_url);
		if (bitmap != null) {
			views.setImageViewBitmap(logoId, bitmap);
		} else {
			INetResponse response = new RapidPubWidget_big$3(this, context,
					head_url, views, logoId, manager, appWidgetIds);
			String urlLoading = RapidPubWidget_big.getPendingUrl(head_url);
			if (urlLoading == null) {
				RapidPubWidget_big.markUrlPending(head_url);
				ServiceProvider.getImage(head_url, response, 1);
			}
		}
		if (Variables.lastUpdateTime != 0) {
			Intent intent;
			PendingIntent pendingIntent;

			intent = new Intent(context, TerminalIndependenceActivity.class);
			intent.putExtra("the_show_fragment",
					classSimpleName(ProfileContentFragment.class));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			Bundle args = new Bundle();
			args.putLong("uid", owner_id);
			args.putString("name", owner_name);
			intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT"
					+ System.currentTimeMillis());
			intent.putExtra("the_fragment_args", args);

			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			views.setOnClickPendingIntent(logoButtonId, pendingIntent);
			intent = new Intent();
			Bundle bundle = new Bundle();
			switch (type) {
			case 102: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(ShareBlogContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				args.putLong("bid", source_id);
				args.putString("title", title);
				args.putString("content", description);
				args.putString("time", DateFormat.formatFeedTime(time));
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
				break;
			}
			case 103: {
				intent = new Intent(context, PhotoNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("userName", owner_name);
				intent.putExtra("uid", media_owner_id);
				intent.putExtra("aid", source_aid);
				intent.putExtra("owner_id", media_owner_id);
				intent.putExtra("owner_name", owner_name1);
				intent.putExtra("pid", media_id);
				intent.putExtra("title", title);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
				break;
			}
			case 104:
			case 2009: {
				intent = new Intent(context, PhotosNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				bundle.putLong("uid", media_owner_id);
				bundle.putString("userName", owner_name1);
				bundle.putLong("aid", source_aid);
				bundle.putString("albumName", title);
				bundle.putInt("from", 0);
				intent.putExtras(bundle);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
				break;
			}
			case 107: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("the_show_fragment",
						classSimpleName(BaseWebViewFragment.class));
				args = new Bundle();
				args.putString(
						"titleLeft",
						RenrenApplication.getInstance().getResources()
								.getString(R.string.webview_back_label));
				args.putString("titleMiddle", title);
				args.putString("url", share_url);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_share_icon);
				break;
			}
			case 110:
			case 2006: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("the_show_fragment",
						classSimpleName(VideoShareCommentFragment.class));
				args = new Bundle();
				args.putString("share_url", share_url);
				args.putLong("source_id", source_id);
				args.putLong("owner_id", owner_id);
				args.putInt("video_support", video_support);
				args.putString("title", title);
				args.putString("coverUrl", attachementUrl);
				args.putString("video_url", video_url);
				args.putString("user_name", owner_name);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_video_icon);
				break;
			}
			case 501: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(ProfileContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_update_head_icon);
				break;
			}
			case 502:
			case 2008: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(StatusCommentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putLong("status_id", source_id);
				args.putString("user_name", owner_name);
				args.putString("from_name", owner_name1);
				args.putString("title", title);
				args.putString("content", status_text);
				args.putLong("lbs_id", source_id_lobs);
				args.putString("pid", pid_lobs);
				if (place_name != null && !place_name.equals("")) {
					args.putString("place_name", place_name);
				} else if (address != null && !address.equals("")) {
					args.putString("address", address);
				}
				args.putLong("longitude", poiLongitude_lobs);
				args.putLong("latitude", poiLatitude_lobs);
				args.putString("time", DateFormat.formatFeedTime(time));
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_status_icon);
				break;
			}
			case 601: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(BlogContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				args.putLong("bid", source_id);
				args.putString("title", title);
				args.putString("content", description);
				args.putString("time", DateFormat.formatFeedTime(time));
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
				break;
			}
			case 701:
			case 709: {
				intent = new Intent(context, PhotoNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				bundle.putLong("uid", owner_id);
				bundle.putString("userName", owner_name);
				bundle.putLong("aid", source_id);
				bundle.putString("albumName", title);
				bundle.putLong("pid", media_id);
				bundle.putInt("from", 0);
				intent.putExtras(bundle);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
				break;
			}
			case 1101: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(CheckInCommentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("ownerId", owner_id);
				args.putLong("sourceId", source_id_lobs);
				args.putString("content", poi_desc);
				args.putString("userName", owner_name);
				args.putString("poiName", place_name);
				args.putString("pid", pid_lobs);
				args.putLong("time", time);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_lbs_icon);
				break;
			}
			case 1104: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(EvaluationCommentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("ownerId", owner_id);
				args.putLong("sourceId", source_id_lobs);
				args.putString("content", poi_desc);
				args.putString("userName", owner_name);
				args.putString("poiName", place_name);
				args.putString("pid", pid_lobs);
				args.putLong("time", time);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_lbs_icon);
				break;
			}
			case 2003: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(ShareBlogContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				args.putLong("bid", source_id);
				args.putString("title", title);
				args.putString("content", description);
				args.putString("time", DateFormat.formatFeedTime(time));
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
				break;
			}
			case 2004:
			case 8022:
			case 8023: {
				intent = new Intent(context, PhotoNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("userName", owner_name);
				intent.putExtra("uid", media_owner_id);
				intent.putExtra("aid", source_aid);
				intent.putExtra("owner_id", media_owner_id);
				intent.putExtra("owner_name", owner_name1);
				intent.putExtra("pid", media_id);
				intent.putExtra("title", title);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
				break;
			}
			case 2005: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(BaseWebViewFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putString(
						"titleLeft",
						RenrenApplication.getInstance().getResources()
								.getString(R.string.webview_back_label));
				args.putString("titleMiddle", title);
				args.putString("url", share_url);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_share_icon);
				break;
			}
			case 2012: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(BlogContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				args.putLong("bid", source_id);
				args.putString("title", title);
				args.putString("content", description);
				args.putString("time", DateFormat.formatFeedTime(time));
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
				break;
			}
			case 2013: {
				intent = new Intent(context, PhotoNew.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				bundle.putLong("uid", owner_id);
				bundle.putString("userName", owner_name);
				bundle.putLong("aid", source_id);
				bundle.putString("albumName", title);
				bundle.putLong("pid", media_id);
				bundle.putInt("from", 0);
				intent.putExtras(bundle);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
				break;
			}
			case 2015: {
				intent = new Intent(context,
						TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(ProfileContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				intent.putExtra("the_fragment_args", args);
				views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_update_head_icon);
				break;
			}
			default:
				return;
			}
			intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT"
					+ System.currentTimeMillis());
			pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			views.setOnClickPendingIntent(itemButtonId, pendingIntent);
		}
	}

	/**
	 * Reads one feed item into locals, then fills the given row's views and hides the rows the
	 * page cannot fill. It also loads the avatar and, when Variables.lastUpdateTime is nonzero,
	 * sets click targets: the head photo opens the owner's profile and the row opens a screen
	 * chosen by type.
	 */
	private void bindFeedObject(JsonObject feedItem, RemoteViews views,
			Context context, AppWidgetManager manager, int[] appWidgetIds,
			int titleId, int prefixId, int subTitleId, int logoId,
			int logoButtonId, int itemButtonId, int dateId, int iconId) {
		// A null item binds nothing and leaves the row as it was.
		if (feedItem != null) {
			feedItem.getNum("id");
			int type = (int) feedItem.getNum("type");
			long source_id = feedItem.getNum("source_id");

			// feed general
			long owner_id = feedItem.getNum("user_id");
			String head_url = feedItem.getString("head_url");
			String owner_name = feedItem.getString("user_name");
			String prefix = feedItem.getString("prefix");
			String title = feedItem.getString("title");
			feedItem.getString("url");
			String description = feedItem.getString("description");
			long time = feedItem.getNum("time");
			feedItem.getNum("comment_count");

			// attachement
			String attachementUrl = null;
			JsonArray attachementList = feedItem.getJsonArray("attachement_list");
			long media_id = 0;
			long media_owner_id = 0;
			// Only the first attachment is read. It supplies the cover URL used by video items,
			// and the media id and owner used by photo items.
			if (attachementList != null) {
				if (attachementList.size() > 0) {
					JsonObject[] attachements = new JsonObject[attachementList
							.size()];
					attachementList.copyInto(attachements);
					for (int i = 0; i <= 0; i++) {
						attachementUrl = attachements[0].getString("url");
						attachements[0].getString("type");
						attachements[0].getString("src");
						media_id = attachements[0].getNum("media_id");
						media_owner_id = attachements[0].getNum("owner_id");
					}
				}
			}
			// comment list
			JsonArray commentListArray = feedItem.getJsonArray("comment_list");
			if (commentListArray != null) {
				commentListArray.size();
			}
			// likes
			JsonArray likes = feedItem.getJsonArray("likes");
			if (likes != null) {
				likes.size();
			}

			long source_aid = 0;
			String owner_name1 = null;
			String share_url = null;
			String video_url = null;
			int video_support = 0;

			// share
			JsonObject shareObj = feedItem.getJsonObject("share");
			// share supplies the album id, second owner name, link and video fields that the
			// photo, share and video cases use.
			if (shareObj != null) {
				if (shareObj.size() > 0) {
					source_aid = shareObj.getNum("source_id");
					media_owner_id = shareObj.getNum("owner_id");
					owner_name1 = shareObj.getString("owner_name");
					share_url = shareObj.getString("url");
					video_url = shareObj.getString("video_url");
					video_support = (int) shareObj.getNum("video_support");
				}
			}
			// status forward
			String status_text = "";
			JsonObject status_forward_object = feedItem
					.getJsonObject("status_forward");
			// media_owner_id can be set three times, by the first attachment, then by share, then
			// by status_forward, and the last one present wins. An item with both an attachment
			// and a status_forward takes its owner from status_forward.
			if (status_forward_object != null) {
				if (status_forward_object.size() > 0) {
					status_text = status_forward_object.getString("status");
					media_owner_id = status_forward_object.getNum("owner_id");
					owner_name1 = status_forward_object
							.getString("owner_name");
				}
			}
			// place
			long source_id_lobs = 0;
			String poi_desc = null;
			String place_name = null;
			String address = null;
			String pid_lobs = null;
			long poiLongitude_lobs = 0;
			long poiLatitude_lobs = 0;
			JsonObject place_obj = feedItem.getJsonObject("place");
			if (place_obj != null) {
				if (place_obj.size() > 0) {
					// Place fields feed the prefix and title here, and the status, check-in and
					// evaluation cases below.
					source_id_lobs = place_obj.getNum("id");
					pid_lobs = place_obj.getString("pid");
					place_name = place_obj.getString("pname");
					address = place_obj.getString("address");
					poi_desc = place_obj.getString("comment");
					place_obj.getString("url");
					poiLongitude_lobs = place_obj.getNum("longitude");
					poiLatitude_lobs = place_obj.getNum("latitude");
					// An empty prefix gets a default label before the place is appended.
					if (prefix == null || prefix.equals("")) {
						prefix = RenrenApplication.getInstance()
								.getResources()
								.getString(R.string.news_label_select_all_items);

					}
					// Except for types 2013, 709 and 701, the place name, or the address when the
					// name is empty, is appended to the prefix after a space, and the place
					// comment to the title. Prefix P with place Q becomes "P Q".
					if (type != 2013 && type != 709 && type != 701) {
						if (place_name != null && !place_name.equals("")) {
							prefix = prefix + " " + place_name;
						} else if (address != null && !address.equals("")) {
							prefix = prefix + " " + address;
						}
						if (poi_desc != null) {
							title = title + poi_desc;
						}
					}
				}
			}

			// The default head image is set here; a cached avatar replaces it below, and otherwise
			// it stays until $3 rebuilds the widget.
			views.setTextViewText(titleId, title);
			views.setTextViewText(prefixId, prefix);
			views.setTextViewText(subTitleId, owner_name);
			views.setTextViewText(dateId, DateFormat.formatFeedTime(time));
			views.setImageViewResource(logoId, R.drawable.v5_0_1_acount_head_photo);

			showItemViews(views);
			// Rows with no item on the page shown are hidden, e.g. with 2 items, or 6 on the second
			// page, only the first two rows stay visible.
			if (feedItems.length - pageIndex * itemsPerPage < itemsPerPage) {
				switch (feedItems.length - pageIndex * itemsPerPage) {
				case 1:
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead1, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
					break;
				case 2:
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead2, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule1, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
					break;
				case 3:
					views.setViewVisibility(R.id.rapid_widget_layout_newsandhead3, View.INVISIBLE);
					views.setViewVisibility(R.id.rapid_widget_cutoffrule2, View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			// A cached avatar is drawn at once. Otherwise $3 is queued unless the URL is already
			// pending, and its rebuild then draws the avatar from the cache.
			Bitmap bitmap = getCachedBitmap(head_url);
			if (bitmap != null) {
				views.setImageViewBitmap(logoId, bitmap);
			} else {
				INetResponse response = new RapidPubWidget_big$3(this, context,
						head_url, views, logoId, manager, appWidgetIds);
				String urlLoading = RapidPubWidget_big.getPendingUrl(head_url);
				if (urlLoading == null) {
					RapidPubWidget_big.markUrlPending(head_url);
					ServiceProvider.getImage(head_url, response, 1);
				}
			}
			// Click targets are set only while Variables.lastUpdateTime is nonzero.
			if (Variables.lastUpdateTime != 0) {
				Intent intent;
				PendingIntent pendingIntent;

				intent = new Intent(context, TerminalIndependenceActivity.class);
				intent.putExtra("the_show_fragment",
						classSimpleName(ProfileContentFragment.class));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				Bundle args = new Bundle();
				args.putLong("uid", owner_id);
				args.putString("name", owner_name);
				// The time-stamped action and the per-view request code keep each row's
				// PendingIntent apart. With flags 0, Android hands back an existing PendingIntent
				// whose action, component and request code match, old extras included, so rows
				// would otherwise open the same item.
				intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT"
						+ System.currentTimeMillis());
				intent.putExtra("the_fragment_args", args);

				pendingIntent = PendingIntent.getActivity(context, logoButtonId, intent, 0);
				views.setOnClickPendingIntent(logoButtonId, pendingIntent);
				intent = new Intent();
				Bundle bundle = new Bundle();
				// Fragment screens go through TerminalIndependenceActivity, with the fragment
				// class name in the_show_fragment and its arguments in the_fragment_args; photo
				// screens take plain extras instead.
				switch (type) {
				case 102: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(ShareBlogContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					args.putLong("bid", source_id);
					args.putString("title", title);
					args.putString("content", description);
					args.putString("time", DateFormat.formatFeedTime(time));
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
					break;
				}
				// Single-photo items open PhotoNew with the share's album id and owner and the
				// attachment's media id as pid.
				case 103: {
					intent = new Intent(context, PhotoNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("userName", owner_name);
					intent.putExtra("uid", media_owner_id);
					intent.putExtra("aid", source_aid);
					intent.putExtra("owner_id", media_owner_id);
					intent.putExtra("owner_name", owner_name1);
					intent.putExtra("pid", media_id);
					intent.putExtra("title", title);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
					break;
				}
				// Album items open PhotosNew for the share's owner and album id.
				case 104:
				case 2009: {
					intent = new Intent(context, PhotosNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					bundle.putLong("uid", media_owner_id);
					bundle.putString("userName", owner_name1);
					bundle.putLong("aid", source_aid);
					bundle.putString("albumName", title);
					bundle.putInt("from", 0);
					intent.putExtras(bundle);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
					break;
				}
				// Share items open share_url in a web view, with its back label read from
				// resources.
				case 107: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("the_show_fragment",
							classSimpleName(BaseWebViewFragment.class));
					args = new Bundle();
					args.putString(
							"titleLeft",
							RenrenApplication.getInstance().getResources()
									.getString(R.string.webview_back_label));
					args.putString("titleMiddle", title);
					args.putString("url", share_url);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_share_icon);
					break;
				}
				// Video items pass the first attachment's URL as coverUrl, along with the share's
				// video fields.
				case 110:
				case 2006: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("the_show_fragment",
							classSimpleName(VideoShareCommentFragment.class));
					args = new Bundle();
					args.putString("share_url", share_url);
					args.putLong("source_id", source_id);
					args.putLong("owner_id", owner_id);
					args.putInt("video_support", video_support);
					args.putString("title", title);
					args.putString("coverUrl", attachementUrl);
					args.putString("video_url", video_url);
					args.putString("user_name", owner_name);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_video_icon);
					break;
				}
				// Profile-update items open the owner's profile, as the head photo does.
				case 501: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(ProfileContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_update_head_icon);
					break;
				}
				// Status items carry the place name or, when it is empty, the address, never both.
				case 502:
				case 2008: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(StatusCommentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putLong("status_id", source_id);
					args.putString("user_name", owner_name);
					args.putString("from_name", owner_name1);
					args.putString("title", title);
					args.putString("content", status_text);
					args.putLong("lbs_id", source_id_lobs);
					args.putString("pid", pid_lobs);
					if (place_name != null && !place_name.equals("")) {
						args.putString("place_name", place_name);
					} else if (address != null && !address.equals("")) {
						args.putString("address", address);
					}
					args.putLong("longitude", poiLongitude_lobs);
					args.putLong("latitude", poiLatitude_lobs);
					args.putString("time", DateFormat.formatFeedTime(time));
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_status_icon);
					break;
				}
				case 601: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(BlogContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					args.putLong("bid", source_id);
					args.putString("title", title);
					args.putString("content", description);
					args.putString("time", DateFormat.formatFeedTime(time));
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
					break;
				}
				// Types 701 and 709 use the item's own source id as album id and the attachment's
				// media id as pid.
				case 701:
				case 709: {
					intent = new Intent(context, PhotoNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					bundle.putLong("uid", owner_id);
					bundle.putString("userName", owner_name);
					bundle.putLong("aid", source_id);
					bundle.putString("albumName", title);
					bundle.putLong("pid", media_id);
					bundle.putInt("from", 0);
					intent.putExtras(bundle);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
					break;
				}
				// Check-in items use the place id as sourceId and the place comment as content;
				// 1104 below does the same for evaluations.
				case 1101: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(CheckInCommentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("ownerId", owner_id);
					args.putLong("sourceId", source_id_lobs);
					args.putString("content", poi_desc);
					args.putString("userName", owner_name);
					args.putString("poiName", place_name);
					args.putString("pid", pid_lobs);
					args.putLong("time", time);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_lbs_icon);
					break;
				}
				case 1104: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(EvaluationCommentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("ownerId", owner_id);
					args.putLong("sourceId", source_id_lobs);
					args.putString("content", poi_desc);
					args.putString("userName", owner_name);
					args.putString("poiName", place_name);
					args.putString("pid", pid_lobs);
					args.putLong("time", time);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_lbs_icon);
					break;
				}
				// Type 2003 opens the same screen with the same arguments as 102.
				case 2003: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(ShareBlogContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					args.putLong("bid", source_id);
					args.putString("title", title);
					args.putString("content", description);
					args.putString("time", DateFormat.formatFeedTime(time));
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
					break;
				}
				// Types 2004, 8022 and 8023 open a single photo the same way as 103.
				case 2004:
				case 8022:
				case 8023: {
					intent = new Intent(context, PhotoNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("userName", owner_name);
					intent.putExtra("uid", media_owner_id);
					intent.putExtra("aid", source_aid);
					intent.putExtra("owner_id", media_owner_id);
					intent.putExtra("owner_name", owner_name1);
					intent.putExtra("pid", media_id);
					intent.putExtra("title", title);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
					break;
				}
				// Type 2005 opens the share link in a web view, as 107 does.
				case 2005: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(BaseWebViewFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putString(
							"titleLeft",
							RenrenApplication.getInstance().getResources()
									.getString(R.string.webview_back_label));
					args.putString("titleMiddle", title);
					args.putString("url", share_url);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_share_icon);
					break;
				}
				// Type 2012 is handled like 601.
				case 2012: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(BlogContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					args.putLong("bid", source_id);
					args.putString("title", title);
					args.putString("content", description);
					args.putString("time", DateFormat.formatFeedTime(time));
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_blog_icon);
					break;
				}
				// Type 2013 is handled like 701 and 709.
				case 2013: {
					intent = new Intent(context, PhotoNew.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					bundle.putLong("uid", owner_id);
					bundle.putString("userName", owner_name);
					bundle.putLong("aid", source_id);
					bundle.putString("albumName", title);
					bundle.putLong("pid", media_id);
					bundle.putInt("from", 0);
					intent.putExtras(bundle);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_photo_icon);
					break;
				}
				// Type 2015 opens the owner's profile, like 501.
				case 2015: {
					intent = new Intent(context,
							TerminalIndependenceActivity.class);
					intent.putExtra("the_show_fragment",
							classSimpleName(ProfileContentFragment.class));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					args = new Bundle();
					args.putLong("uid", owner_id);
					args.putString("name", owner_name);
					intent.putExtra("the_fragment_args", args);
					views.setImageViewResource(iconId, R.drawable.v5_0_1_newsfeed_update_head_icon);
					break;
				}
				// Types without a case return here: the head photo keeps its profile target, but
				// the row gets no item target and no type icon.
				default:
					return;
				}
				intent.setAction("com.meltavex.mobile.android.NEWS_WIDGET_PENDINGINTENT"
						+ System.currentTimeMillis());
				pendingIntent = PendingIntent.getActivity(context, itemButtonId, intent, 0);
				views.setOnClickPendingIntent(itemButtonId, pendingIntent);
			}
		}
	}

	static Bitmap getCachedBitmap(String url) {
		// Returns null when the URL was never cached or the cache has been cleared since.
		Bitmap bitmap = (Bitmap) cacheList.get(url);
		return bitmap;
	}

	static void cacheBitmap(String url, Bitmap bitmap) {
		// When more than 30 entries are held, the whole map is emptied first, so it never holds
		// more than 31: the put at 30 entries makes 31, and the next put clears the map and leaves
		// 1.
		if (cacheList.size() > 30) {
			cacheList.clear();
		}
		cacheList.put(url, bitmap);
	}

	private static String getPendingUrl(String url) {
		// Non-null while the URL is marked pending; the stored value is the URL itself.
		String urlLoading = (String) loadingList.get(url);
		return urlLoading;
	}

	private static void markUrlPending(String url) {
		// Uses the same bound as the bitmap cache: above 30 marks, all of them are dropped, and
		// those URLs may then be requested again.
		if (loadingList.size() > 30) {
			loadingList.clear();
		}
		loadingList.put(url, url);
	}

	private static void setNavigationIntents(Context context, RemoteViews views) {
		PendingIntent pendingIntent;
		Intent intent = new Intent(nextPageAction);
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.rapid_widget_news_next, pendingIntent);

		intent = new Intent(prePageAction);
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.rapid_widget_news_pre, pendingIntent);

		intent = new Intent(refreshAction);
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(R.id.rapid_widget_refresh, pendingIntent);
	}

	private static void noop() {
	}

	/**
	 * 从 "class xxx" 形式的字符串中取出完整类名
	 */
	private static String classSimpleName(Class c) {
		// For ProfileContentFragment.class this yields
		// com.meltavex.mobile.android.profile.ProfileContentFragment, the package-qualified name
		// rather than the simple name.
		return c.toString().split(" ")[1];
	}
}
