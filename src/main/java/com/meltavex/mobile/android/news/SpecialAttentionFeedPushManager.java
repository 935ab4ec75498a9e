/*
 * Queues special-attention feed pushes received as JSON and turns the newest one into a status-bar
 * notification; tapping it broadcasts the feed's JSON to SpecialAttentionFeedPushReceiver. Feeds
 * enter through addFeedFromJson, filtered by SpecialAttentionFeedPushConstant. The static show
 * methods reach the queue through the shared instance in Variables.specialAttentionManager, check
 * the user's setting and pending state, then pop the newest feed and discard the rest.
 * shouldShowSpecialTip separately decides, from two flags and a timestamp in preferences, whether
 * a dot appears on the menu button.
 */
package com.meltavex.mobile.android.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonParser;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Stack;

public class SpecialAttentionFeedPushManager {
	/**
	 * Created lazily on first use and shared by all the static methods.
	 */
	private static SharedPreferences preferences = null;
	private static NotificationManager notificationManager = null;
	private static ImageLoader imageLoader = null;
	/**
	 * Holds JsonObject feeds with the newest on top. It is changed only inside synchronized
	 * methods.
	 */
	private Stack pendingFeeds;

	/**
	 * Both notify calls use this one id, so each new notification replaces the one shown before
	 * it.
	 */
	private static int notificationId = 423212;
    
	private static final String specialTipShowTimeKey = "specialTipShowTime";
	private static final String notifyTipKey = "isShowSpecialTipFromNotify";
	private static final String normalTipKey = "isShowSpecialTipFromNormal";
	/**
	 * 86,400,000 ms, the gap required before a tip that was already shown may show again.
	 */
	private static final long oneDayMillis = 1000*60*60*24;
	
	public SpecialAttentionFeedPushManager() {
		pendingFeeds = new Stack();
	}

	// 添加消息
	public final synchronized void addFeedFromJson(final String jsondata) {
		String log = "setNotification jsondata = "+jsondata;
		JsonValue value = JsonParser.parse(jsondata);
		// JSON that is not an object, such as an array or a scalar, is ignored.
		if (value instanceof JsonObject) {
			final JsonObject object = (JsonObject) value;
			String objectLog = "setNotification JsonObject = "+object.toJsonString();
			if (object != null
					&& SpecialAttentionFeedPushConstant.shouldShowFeed(object)) {
				addPendingFeed(object);
			}
		}
	}
	
	private synchronized void addPendingFeed(JsonObject feed){
		if (feed != null) {
			pendingFeeds.push(feed);
		}
	}

	@SuppressWarnings("unchecked")
	private synchronized JsonObject popPendingFeed() {
		// pop throws EmptyStackException on an empty stack, so callers check
		// hasPendingNotification first. Clearing afterwards drops the older feeds, so only the
		// latest one is notified.
		JsonObject temp = (JsonObject) pendingFeeds.pop();
		pendingFeeds.clear();
		return temp;
	}

	private boolean hasPendingNotification() {
		if (pendingFeeds.empty()) {
			return false;
		} else {
			String log = "hasNotification size = "+pendingFeeds.size();
			return true;
		}
	}

	public final synchronized  void clearPendingFeeds() {
		pendingFeeds.clear();
	}

	/**
	 * 判断状态栏是否显示特别关心动态通知栏通知
	 * 
	 * @return
	 */
	private static boolean isNotifyEnabled() {
		boolean isEnabled = true;
		if(preferences == null){
			preferences = RenrenApplication.getApplication()
					.getSharedPreferences("setting",
							Context.MODE_PRIVATE);
		}
		// The switch lives in the "setting" preferences and defaults to on. When it is off, queued
		// feeds are discarded, so they do not appear after it is turned back on.
		boolean isEnable = preferences.getBoolean("bt_notify_special_attention",
				true);
		if(!isEnable){
			isEnabled = false;
			if (Variables.specialAttentionManager.hasPendingNotification()) {
				Variables.specialAttentionManager.clearPendingFeeds();
			}
		}
		return isEnabled;
	}
	public static void showSpecialAttentionNotification(Context context) {
		boolean isNotifyEnabled = isNotifyEnabled();
		// 判断要不要显示通知栏通知
		if (isNotifyEnabled
				&& Variables.specialAttentionManager
						.hasPendingNotification()) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) RenrenApplication
						.getApplication().getSystemService(
								Context.NOTIFICATION_SERVICE);
			}
			
			// The feed is popped before the try block, so if building the notification fails, the
			// feed is already gone from the queue.
			JsonObject feed = Variables.specialAttentionManager.popPendingFeed();
			String titleFeed = feed.getString("title");
			// 弹出通知栏
			Intent intent = null;
			PendingIntent pendingIntent = null;
			try {
				intent = new Intent(context,
						SpecialAttentionFeedPushReceiver.class);
				// A time-based action makes each Intent differ from earlier ones, so getBroadcast
				// creates a new PendingIntent. If one matches anyway, FLAG_UPDATE_CURRENT replaces
				// its extras with this feed's JSON.
				intent.setAction("" + System.currentTimeMillis());
				intent.putExtra(
						SpecialAttentionFeedPushReceiver.pushDataExtraKey,
						feed.toJsonString());
				pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// 这里显示通知栏图标
				Notification notification = new NotificationCompat.Builder(
						context)
						.setSmallIcon(R.drawable.icon)
						.setContentTitle(
								context.getResources().getString(
										R.string.specail_attention_bell))
						.setContentText(titleFeed)
						.setContentIntent(pendingIntent)
						.setContentInfo(titleFeed)
						.setAutoCancel(true)
						.getNotification();

				// setAutoCancel removes the notification when it is tapped.
				notificationManager.notify(notificationId, notification);
			} catch (Exception e) {
				// Failures are only printed, and the method returns normally.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 加载图片
	 * @param context
	 * @param feed
	 */
	private static void loadHeadImage(final Context context,
			final JsonObject feed) {
		if (imageLoader == null) {
			// Fetched on first use and then kept for later calls.
			imageLoader = ImageLoaderManager.getLoader(1, context);
		}
		final String headUrl = feed.getString("head_url");
		ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(headUrl,true);
		// A cached bitmap is shown at once, but the async request is still issued and may call
		// showNotificationWithBitmap a second time.
		Bitmap bitMap = imageLoader.getFromMemory(request);
		if (bitMap != null) {
			showNotificationWithBitmap(context, bitMap,
					 feed);
		}
		imageLoader.getAsync(request, new ImageLoader$TagResponse(headUrl) {
			@Override
			public final void onFailed() {

			}

			@Override
			protected final void onBitmap(Bitmap bitmap, Object tag) {
				// The tag is compared with headUrl so that a bitmap for another request is
				// ignored. Display is posted to the main handler so the notification is built on
				// the main thread.
				if ((((String) tag).equals(headUrl) && bitmap != null)) {
					RenrenApplication.getMainHandler().post(
							new Runnable() {
								@Override
								public void run() {
									showNotificationWithBitmap(context,
											bitmap, feed);
								}
							});
				}
			}

			private void postBitmap(final Bitmap bitmap,final String localUrl) {
				if ((localUrl.equals(headUrl) && bitmap != null)) {
					RenrenApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {

							showNotificationWithBitmap(context, bitmap, feed);
						}
					});

				}
			}
		});
	}

	/**
	 * 在后台线程中记录提示已展示，并保存展示时间
	 * 
	 * @param preferences
	 * @param key
	 */
	private static void markTipShown(final SharedPreferences preferences,
			final String key) {
		// Writes on a new thread, so the caller does not wait for the disk. A read made right
		// after this call may still see the old values.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				SharedPreferences.Editor editor = preferences.edit();
				// Setting the flag to false turns that path off in later calls.
				editor.putBoolean(key, false);
				editor.putLong(specialTipShowTimeKey, System.currentTimeMillis());
				editor.commit();
			}
		}).start();
	}

	/**
	 * 特别关心按钮菜单上面是否显示条数小圆点
	 * 
	 * @param preferences
	 * @return
	 */
	public static boolean shouldShowSpecialTip(SharedPreferences preferences) {
		boolean showTip = false;
		// -1 means no tip has been shown yet. Both paths share this timestamp, so a tip shown on
		// one path also delays the other.
		long preShowTime = preferences.getLong(specialTipShowTimeKey, -1l);
		boolean isShowTipFromNotify = preferences.getBoolean(notifyTipKey, true);
		boolean isShowTipFromNormal = preferences.getBoolean(normalTipKey, true);
		String log = "isShowSpecialTip preShowTime = "+preShowTime+" isShowTipFromNotify = "+isShowTipFromNotify+" isShowTipFromNormal = "+isShowTipFromNormal;
		
		// 是否有新动态
		if (Variables.hasNewFeed) {
			// 看当前时间和上次展示时间差是否大于24小时
			if (isShowTipFromNotify) {
				// For example, if the notify path shows first, its flag becomes false and the time
				// T is saved. At T+25h the normal path still has its flag, and 25h is more than
				// 24h, so it shows.
				if (preShowTime < 0) {
					// 当前确实是第一次展示
					showTip = true;
					// 记录此时已展示
					markTipShown(preferences, notifyTipKey);
				} else {
					// 已经展示过一次了
					if ((System.currentTimeMillis() - preShowTime) > oneDayMillis) {
						showTip = true;
						// 记录此时已展示
						markTipShown(preferences, notifyTipKey);
					}
				}
			}
			// 消费完动态
			Variables.hasNewFeed = false;
		} else {
			// With no new feed, the normal-path flag is used instead, under the same first-time
			// and 24-hour rules.
			if (isShowTipFromNormal) {
				if (preShowTime < 0) {
					// 第一次展示
					showTip = true;
					// 记录此时已展示
					markTipShown(preferences, normalTipKey);
				} else {
					// 已经展示过一次了
					if ((System.currentTimeMillis() - preShowTime) > oneDayMillis) {
						showTip = true;
						// 记录此时已展示
						markTipShown(preferences, normalTipKey);
					}
				}
			}
			
		}
		// Variables.hasNewFeed has been reset whether or not a tip was shown.
		return showTip;
	}

	/**
	 * Shows the notification with the feed's head image as its large icon, but only while that
	 * feed is still the newest one pending.
	 */
	static void showNotificationWithBitmap(Context context, Bitmap bitMap,
			 final JsonObject feed) {
		// 判断要不要显示通知栏通知
		if (Variables.specialAttentionManager
						.hasPendingNotification()) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) RenrenApplication
						.getApplication().getSystemService(
								Context.NOTIFICATION_SERVICE);
			}
			// Popping also clears any older feeds. The notification appears only if the popped
			// feed equals the one the bitmap was loaded for; otherwise nothing is shown.
			JsonObject tempFeedData = Variables.specialAttentionManager.popPendingFeed();
			if(feed.equals(tempFeedData)){
				String titleFeed = feed.getString("title");
				// 弹出通知栏
				Intent intent = new Intent(context,
						SpecialAttentionFeedPushReceiver.class);
				intent.setAction("" + System.currentTimeMillis());
				intent.putExtra(
						SpecialAttentionFeedPushReceiver.pushDataExtraKey,
						feed.toJsonString());
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
						0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 这里显示通知栏图标
				Notification notification = new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.icon)
						.setLargeIcon(bitMap)
						.setContentTitle(
								context.getResources().getString(
										R.string.specail_attention_bell))
						.setContentText(titleFeed)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true).getNotification();

				// This uses the same id as the plain notification, so it replaces any notification
				// already shown for an earlier feed.
				notificationManager.notify(notificationId, notification);
			}
		}
	}

}
