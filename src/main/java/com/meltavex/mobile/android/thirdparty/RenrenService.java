/*
 * Bound Android service that takes requests as intents through an AIDL binder, dispatches each one
 * by action on a new thread, and answers through IRenrenServiceCallback with an intent carrying a
 * "result" flag plus "error_msg" or data. onCreate must run first: it loads the default account
 * row into Variables and ServiceProvider, sets the static notificationManager and builds
 * accountManager. Handlers call ServiceProvider network methods with INetResponse listeners; feed
 * and friend results are written to content providers, and feed rows can also be copied into the
 * event stream. The re-login path and RenrenService$setRenrenAccountManagerrTask share
 * currentIntent, currentCallback and accountManager.
 */
package com.meltavex.mobile.android.thirdparty;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.model.AccountModel;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.sonyericsson.EventStreamAccessor;
import com.meltavex.mobile.android.sonyericsson.EventStreamConstants;
import com.meltavex.mobile.android.sonyericsson.EventStreamReceiver;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.net.http.HttpProviderWrapper;
import com.meltavex.mobile.utils.DateFormat;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;
import com.meltavex.renren_account_manager.sdk.RenrenAccountManager;

import java.util.Vector;

public class RenrenService extends Service {
	/**
	 * The single binder handed out by onBind; every client call lands in handleIntent.
	 */
	private IRenrenService.Stub binder = new IRenrenService.Stub() {

		@Override
		public final void handleIntent(final Intent intent,
				final IRenrenServiceCallback callback) {
			// Each call overwrites these service-wide fields. The account task started after a
			// re-login reports on whichever intent and callback were stored last, and these can
			// belong to a later call.
			currentIntent = intent;
			currentCallback = callback;
			// An intent without an action gets no reply at all, because nothing below runs.
			final String action = intent.getAction();
			if (action != null) {
				// The work runs on a fresh thread so the binder call returns at once; network
				// replies arrive later through the listeners.
				new Thread() {
					public void run() {

						// log in again when there is no session key or 12 hours have passed
						if (ServiceProvider.sessionKey == null
								|| System.currentTimeMillis() > lastRefreshTime + 43200000L) {
							// The time is stamped before the login attempt, so for the next 12
							// hours later calls skip re-login even if this attempt fails or is
							// never made.
							lastRefreshTime = System.currentTimeMillis();
							Login.LoginStatusListener listener = new Login.LoginStatusListener() {

								public final void onLoginDismissed() {
								}

								public final void onLoginSuccess() {
									// AsyncTask.execute must be called from the main thread, so
									// the task is posted to the main looper instead of being
									// started on this worker thread.
									Handler handler = new Handler(Looper
											.getMainLooper());
									handler.post(new Runnable() {

										@Override
										public void run() {
											new RenrenService$setRenrenAccountManagerrTask(
													RenrenService.this)
													.execute();
										}
									});
								}

								public final void onLoginFailed(long id, String cachedTitle,
										String cachedSubtitle) {
									// The failure is written to the intent of this call, not to
									// currentIntent.
									intent.putExtra("result", false);
									intent.putExtra("error_msg",
											"Need to log in");
									sendResult(intent, callback);
								}
							};

							// Re-login is attempted only when both cached values loaded in
							// onCreate are non-empty; otherwise the action below runs with
							// whatever session ServiceProvider already holds.
							if (!TextUtils.isEmpty(Variables.cachedTitle)
									&& !TextUtils.isEmpty(Variables.cachedSubtitle)) {
								ServiceProvider.login(Variables.cachedTitle,
										Variables.cachedSubtitle, 0, null,
										RenrenService.this, listener);
							}
						}

						// Start the desired operation
						if (action
								.equals("com.meltavex.mobile.android.thirdparty.action.NEWSFEED_REFRESH")) {
							// An action that matches none of these strings gets no reply.
							fetchNewsFeed(RenrenService.this, callback);
						} else if (action
								.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_REFRESH")) {
							syncFriends(RenrenService.this, callback);
						} else if (action
								.equals("com.meltavex.mobile.android.thirdparty.action.PHOTO_UPLOAD")) {
							uploadPhoto(intent, callback);
						} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.PHOTO_GET")) {
							fetchImage(intent, callback);
						} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.FRIEND_SEARCH")) {
							searchFriends(intent, callback);
						} else if (action
								.equals("com.meltavex.mobile.android.thirdparty.action.NOTIFICATION_REFRESH")) {
							fetchNotificationCounts(intent, callback);
						} else if (action.equals("com.meltavex.mobile.android.thirdparty.action.STATUS_UPDATE")) {
							updateStatus(intent, callback, RenrenService.this);
						} else if (action.equals("com.meltavex.mobile.android.action.ACTION_LOG_OUT")) {
							try {
								// A missing account DAO is only logged, and the logout still
								// reports success.
								final AccountDAO dao = (AccountDAO) DAOFactory.getInstance().getDAO( DAOFactory.DAOTYPE.ACCOUNT);
								dao.logOut( RenrenService.this, true);
							} catch (NotFoundDAOException e) {
								e.printStackTrace();
							}
							// The reply goes out before the push service and the notifications are
							// torn down.
							intent.putExtra("result", true);
							sendResult(intent, callback);
							
							stopPushService();
							cancelNewsNotifications();
						}
					}
				}.start();
			}
		}
	};

	/**
	 * Flattens one feed JSON object into a NewsFeed row, inserts it through the content resolver
	 * and returns the values it used. Share, place and status_forward fields stay 0 or null when
	 * their objects are missing or empty. The stored content is composed from an optional
	 * feed_str1 text for type 502, then the prefix, then the place name for type 1101, then the
	 * title, with ":" and the forwarded status appended when present.
	 */
	private static ContentValues insertNewsFeed(Context context,
			JsonObject _feed) {

		String origintitle = _feed.getString("origin_title");
		// 评论数
		long comment_count = _feed.getNum("comment_count");
		// 头像
		String headurl = _feed.getString("head_url");
		// id
		long id = _feed.getNum("id");
		// 名字
		String username = _feed.getString("user_name");
		String content = _feed.getString("title");
		// 时间
		long time = _feed.getNum("time");
		// 源ID
		long source_id = _feed.getNum("source_id");
		// 动作
		String prefix = _feed.getString("prefix");
		// 用户ID
		long user_id = _feed.getNum("user_id");
		// 类型
		long type = _feed.getNum("type");
		long origin_type = _feed.getNum("origin_type");
		String preveiw_content = _feed.getString("description");

		// 附件
		long attachement_media_id = 0;
		long attachement_owner_id = 0;
		String attachement_type = null;
		String pic_url = null;
		String src = null;
		JsonArray attachments = _feed.getJsonArray("attachement_list");
		if (attachments != null && attachments.size() > 0) {
			JsonObject[] objects = new JsonObject[attachments.size()];
			attachments.copyInto(objects);

			// The loop runs exactly once and always reads index 0, so only the first attachment is
			// kept.
			for (int i = 0; i <= 0; ++i) {

				pic_url = objects[0].getString("url");
				attachement_type = objects[0].getString("type");

				attachement_media_id = objects[0].getNum("media_id");
				attachement_owner_id = objects[0].getNum("owner_id");

				src = objects[0].getString("src");

			}

		}

		// 分享
		long src_id = 0;
		long share_owner_id = 0;
		String share_owner_name = null;
		String share_url = null;
		JsonObject share = _feed.getJsonObject("share");
		if (share != null && share.size() > 0) {
			if (share != null && share.size() > 0) {
				src_id = share.getNum("source_id");
				share_owner_id = share.getNum("owner_id");
				share_owner_name = share.getString("owner_name");
				share_url = share.getString("url");
			}
		}

		// location
		long place_id = 0;
		String place_name = null;
		String place_pid = null;
		String place_address = null;
		JsonObject place = _feed.getJsonObject("place");
		if (place != null && place.size() > 0) {
			place_name = place.getString("pname");
			place_id = place.getNum("id");
			place_pid = place.getString("pid");
			place_address = place.getString("address");
		}

		// status forward
		JsonObject status_forward = _feed.getJsonObject("status_forward");
		if (status_forward != null && status_forward.size() > 0) {
			String status_forward_status = status_forward.getString("status");
			// Example: title "a" with forwarded status "b" gives content "a:b".
			content = content + ":" + status_forward_status;
		}

		String message = new String();
		// Example: type 1101, prefix "p", place "q" and content "t" give "pqt"; a null prefix adds
		// nothing.
		if (type == 502L) {
			message += RenrenApplication.getInstance().getResources().getString(R.string.feed_str1);
		}
		message += prefix == null ? "" : prefix;
		if (type == 1101L) {
			message += place_name;
		}
		message += content;

		ContentValues cv = new ContentValues();
		// Latitude and longitude are always stored as 0.
		cv.put("latitude", 0l);
		cv.put("longitude", 0l);
		cv.put("place_address", place_address);
		cv.put("share_url", share_url);
		cv.put("attachement_src", src);
		cv.put("preview_content", preveiw_content);
		cv.put("attachement_media_id", attachement_media_id);
		cv.put("attachement_owner_id", attachement_owner_id);
		cv.put("attachement_type", attachement_type);
		cv.put("pic_url", pic_url);
		cv.put("comment_count", comment_count);
		cv.put("id", id);
		cv.put("head_url", headurl);
		cv.put("origin_title", origintitle);
		cv.put("origin_type", origin_type);
		cv.put("place_id", place_id);
		cv.put("place_pid", place_pid);
		cv.put("place_pname", place_name);
		cv.put("prefix", prefix);
		cv.put("share_owner_id", share_owner_id);
		cv.put("share_owner_name", share_owner_name);
		cv.put("share_source_id", src_id);
		cv.put("source_id", source_id);
		cv.put("time", time);
		cv.put("content", message);
		cv.put("type", type);
		cv.put("user_id", user_id);
		cv.put("name", username);

		// The Uri returned by insert is not used, so this variant never writes to the event
		// stream.
		context.getContentResolver().insert(
				RenrenProviderConstants.NewsFeed.contentUri, cv);

		return cv;
	}

	/**
	 * Reverses a per-character XOR with 0x63. Applying it twice returns the input, so the same
	 * routine serves both directions; null stays null. onCreate runs the pwd and sessionkey
	 * columns through it.
	 */
	private static String xorDecrypt(String input) {
		if (input == null) {
			return null;
		}
		char[] cipherArray = input.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cipherArray.length; i++) {
			char c = (char) (cipherArray[i] ^ 0x63);
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Requests a single status for the value onCreate loaded from the uid column and keeps its
	 * text in latestStatusText, then writes it with the current time to the event stream sources.
	 * A response that is not a JsonObject, or that fails Methods.handleRequestError, is dropped
	 * without touching the status.
	 */
	public static void fetchLatestStatus(final Context context) {
		INetResponse listener = new INetResponse() {

			public final void onResponse(INetRequest req, JsonValue response) {
				if (!(response instanceof JsonObject)) {
					return;
				}
				JsonObject rspJson = (JsonObject) response;
				if (!Methods.handleRequestError(req, rspJson)) {
					return;
				}

				// With a status_list array, only its first element is read; without one, the
				// response itself is treated as the status.
				JsonArray statuses = rspJson.getJsonArray("status_list");
				if (statuses != null) {
					JsonObject[] objects = new JsonObject[statuses.size()];
					statuses.copyInto(objects);

					String str = objects[0].getString("content");
					if (str != null) {
						latestStatusText = objects[0].getString("content");
					}
					JsonObject objStatus = objects[0].getJsonObject("origin");

					// A forwarded status is shown as its own text, ": ", then the origin text; for
					// example "x" with origin "y" gives "x: y".
					if (objStatus != null) {
						latestStatusText = str
								+ ": "
								+ objStatus.getString("content");
					}
				} else {
					String str = rspJson.getString("content");
					if (str != null) {
						latestStatusText = rspJson.getString("content");
					}
					JsonObject objStatus = rspJson.getJsonObject("origin");

					if (objStatus != null) {
						latestStatusText = str
								+ ": "
								+ objStatus.getString("content");
					}
				}

				// If no content was found, the previous latestStatusText is written again with a
				// new timestamp.
				updateCurrentStatus(context, latestStatusText, System.currentTimeMillis());
			}
		};

		ServiceProvider.getStatuses(Variables.lastUpdateTime, 1, 1, listener, false);
	}

	/**
	 * Fetches the friend list for the loaded uid value and inserts one FriendsInfo row per friend
	 * with id, name and head URL, working from the last array element to the first. An exception
	 * while copying or inserting stops the remaining inserts and is only logged. The reply always
	 * carries result true, in a new intent rather than the caller's.
	 */
	public static void syncFriends(final Context context,
			final IRenrenServiceCallback callback) {
		INetResponse listener = new INetResponse() {

			public final void onResponse(INetRequest req, JsonValue response) {
				JsonObject rspJson = (JsonObject) response;
				Intent intent = new Intent();
				JsonArray friends = rspJson.getJsonArray("friend_list");
				if (friends != null && friends.size() > 0) {
					JsonObject[] objects = new JsonObject[friends.size()];
					try {
						friends.copyInto(objects);
						for (int i = objects.length - 1; i >= 0; --i) {
							long id = objects[i].getNum("user_id");
							String name = objects[i].getString("user_name");
							String imgurl = objects[i].getString("head_url");

							ContentValues cv = new ContentValues();
							cv.put("user_id", id);
							cv.put("user_name", name);
							cv.put("user_image", imgurl);
							context.getContentResolver().insert(
									RenrenProviderConstants.FriendsInfo.contentUri,
									cv);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("result", true);
				sendResult(intent, callback);
			}
		};
		ServiceProvider.getFriendList(Variables.lastUpdateTime, listener, 1, 2000, false);
	}

	/**
	 * Every bind gets the same binder, so all clients share currentIntent and currentCallback.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;

	}

	/**
	 * Must run before any handler: it fills the static notificationManager used by the cancel
	 * helpers, loads the row marked isdefault = 1 into Variables and ServiceProvider, and builds
	 * accountManager.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		Variables.initDeviceInfo(this);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Cursor cu = null;
		try {
			cu = getContentResolver().query(AccountModel.getInstance().getUri(),
					null, "isdefault = ? ", new String[] { "1" }, null);
			// If no default row exists, the reads below throw. The exception is only logged, the
			// cached credentials and keys keep their old values, and TalkManager is not
			// initialised.
			cu.moveToFirst();
			Variables.cachedTitle = cu.getString(cu.getColumnIndex("account"));
			// The password and session key columns pass through xorDecrypt; the secret key and
			// ticket are read as stored.
			Variables.cachedSubtitle = (xorDecrypt(cu.getString(cu
					.getColumnIndex("pwd"))));
			ServiceProvider.sessionKey = xorDecrypt(cu.getString(cu
					.getColumnIndex("sessionkey")));
			ServiceProvider.secretKey = cu.getString(cu.getColumnIndex("srt_key"));
			Variables.sessionKey = cu.getString(cu.getColumnIndex("ticket"));
			// The uid column goes into Variables.lastUpdateTime, which the later ServiceProvider
			// requests pass as their first argument.
			Variables.lastUpdateTime = cu.getInt(cu.getColumnIndex("uid"));
			Variables.cachedText = cu.getString(cu.getColumnIndex("name"));
			cu.close();
			TalkManager.INSTANCE.init(RenrenApplication.getInstance(),
					Variables.cachedText, Variables.lastUpdateTime,
					ServiceProvider.secretKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Built even when loading the account fails, so the account task's null check only matters
		// before onCreate has run.
		accountManager = new RenrenAccountManager(this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * Written by every handleIntent call and read by the account task after a re-login.
	 */
	Intent currentIntent;
	IRenrenServiceCallback currentCallback;
	/**
	 * Static and shared by all service instances; the starting value of 0 means the first request
	 * with cached credentials always attempts a login.
	 */
	static long lastRefreshTime = 0;
	/**
	 * Last text stored by fetchLatestStatus; it starts empty.
	 */
	public static String latestStatusText = "";

	RenrenAccountManager accountManager;

	/**
	 * A null callback drops the reply silently, and a RemoteException, for example from a client
	 * process that has died, is only logged.
	 */
	static void sendResult(Intent intent, IRenrenServiceCallback callback) {
		if (callback != null) {
			try {
				callback.onResult(intent);

			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Removes the notification posted by showNotification, which uses this same string resource id
	 * as its notification id.
	 */
	private static void cancelNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.third_party_auth_succ);
	}

	/**
	 * Works like fetchNewsFeed, with the same type filter and count of 30, but stores each item
	 * through insertNewsFeedWithVideo, which also writes to the event stream, and sends no reply.
	 */
	static void fetchNewsFeedToDb(final Context context) {
		int count = 30;
		String filter = "102,103,104,107,110,501,502,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015";
		ServiceProvider.getNewsfeed(filter, 1, count, 0L, false, new INetResponse() {

			public final void onResponse(final INetRequest req,
					JsonValue response) {

				Intent intent = new Intent();
				// feed.get answers with the list itself, as the news feed screen reads it
				JsonArray feeds = response instanceof JsonArray ? (JsonArray) response
						: ((JsonObject) response).getJsonArray("feed_list");
				if (feeds != null && feeds.size() > 0) {
					JsonObject[] objects = new JsonObject[feeds.size()];
					Vector feedsVec = new Vector();
					try {
						feeds.copyInto(objects);
						// Items are inserted from the last array element to the first; one failing
						// item ends the loop and the remaining ones are skipped.
						for (int i = objects.length - 1; i >= 0; --i) {
							ContentValues cv = insertNewsFeedWithVideo(context,
									objects[i]);
							feedsVec.add(cv);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Downloads the image at the "url" extra and replies with its bytes in "imgData". A missing or
	 * empty url fails at once without a network call.
	 */
	public static void fetchImage(final Intent intent,
			final IRenrenServiceCallback callback) {
		final String url = intent.getStringExtra("url");
		if (url == null || url.length() == 0) {
			intent.putExtra("result", false);
			intent.putExtra("error_msg", "'url' missing");
			sendResult(intent, callback);
		} else {
			ServiceProvider.getImage(url, new INetResponse() {

				@Override
				public void onResponse(INetRequest req, JsonValue response) {
					if (response instanceof JsonObject) {
						JsonObject rspRoot = (JsonObject) response;
						if (Methods.handleRequestError(req, rspRoot)) {
							byte[] data = rspRoot.getBytes("img");
							if (data != null) {
								if (Methods.handleRequestError(req, rspRoot)) {
									intent.putExtra("result", true);
									intent.putExtra("imgData", data);
								} else {
									intent.putExtra("result", false);
									intent.putExtra("error_msg",
											rspRoot.getString("error_msg"));
								}
							}
						}
					}
					// The reply is always sent, but result is set only when the response is a
					// JsonObject that passes the error check and holds img bytes.
					sendResult(intent, callback);

				}
			}, 1);
		}
	}

	/**
	 * Publishes the "status" extra; on success it shows a toast and sets result true, otherwise it
	 * copies error_msg into the reply. A null status fails without a network call, while an empty
	 * string is still sent.
	 */
	public static void updateStatus(final Intent intent,
			final IRenrenServiceCallback callback, final Context context) {
		final String status = intent.getStringExtra("status");
		if (status == null) {
			intent.putExtra("result", false);
			intent.putExtra("error_msg", "'status' missing");
			sendResult(intent, callback);
		} else {
			ServiceProvider.publishStatus(status, new INetResponse() {

				@Override
				public void onResponse(INetRequest req, JsonValue response) {
					JsonObject rspRoot = (JsonObject) response;
					if (Methods.handleRequestError(req, rspRoot)) {
						intent.putExtra("result", true);
						Methods.showToast(context.getString(R.string.thirdparty_status_update_success), true);
					} else {
						intent.putExtra("result", false);
						intent.putExtra("error_msg", rspRoot.getString("error_msg"));
					}
					sendResult(intent, callback);
				}
			}, null, false, null, 422);
		}
	}

	/**
	 * Cancels every pending HTTP request first, then stops the push service, with the intent
	 * limited to this package by setPackage.
	 */
	private void stopPushService() {
		HttpProviderWrapper.getInstance().cancelAllRequests();
		stopService(new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(getPackageName()));
	}

	/**
	 * Cancels the ids in NewsConstant.cachedNews, the four ids from clientTagHash down to
	 * clientTagHash - 3 (for 1000 these are 1000, 999, 998 and 997), and the ids in
	 * NewsConstant.pendingNews, then empties both vectors. It does the work of the three static
	 * helpers below in one pass.
	 */
	private void cancelNewsNotifications() {
		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));
		}
		NewsConstant.cachedNews.removeAllElements();

		for (int i = 0; i < 4; i++) {
			notificationManager.cancel(Variables.clientTagHash - i);
		}

		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));
		}
		NewsConstant.pendingNews.removeAllElements();
	}

	/**
	 * Depends on onCreate having set the static notificationManager.
	 */
	private static void cancelFeedNotifications() {
		for (int i = 0; i < NewsConstant.cachedNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.cachedNews.get(i));
		}
		NewsConstant.cachedNews.removeAllElements();
	}

	private static void cancelRecentNotifications() {
		for (int i = 0; i < 4; i++) {
			notificationManager.cancel(Variables.clientTagHash - i);
		}
	}

	private static void cancelPendingNotifications() {
		for (int i = 0; i < NewsConstant.pendingNews.size(); i++) {
			notificationManager.cancel((Integer) NewsConstant.pendingNews.get(i));
		}
		NewsConstant.pendingNews.removeAllElements();
	}

	/**
	 * Uses the same row mapping as insertNewsFeed, adds video_support, video_url and
	 * status_forward_status columns, and stores the raw title as content instead of a composed
	 * message. After the insert, when timescape is enabled, it adds an event and upserts the
	 * poster as a friend through EventStreamAccessor.
	 */
	private static ContentValues insertNewsFeedWithVideo(Context context,
			JsonObject _feed) {
		String origintitle = _feed.getString("origin_title");
		// 评论数
		long comment_count = _feed.getNum("comment_count");
		// id
		long id = _feed.getNum("id");
		// 名字
		String username = _feed.getString("user_name");
		String content = _feed.getString("title");
		// 时间
		long time = _feed.getNum("time");
		// 源ID
		long source_id = _feed.getNum("source_id");
		// 动作
		String prefix = _feed.getString("prefix");
		// 用户ID
		long user_id = _feed.getNum("user_id");
		// 类型
		long type = _feed.getNum("type");
		long origin_type = _feed.getNum("origin_type");
		// 描述
		String preveiw_content = _feed.getString("description");
		// 头像
		String headurl = _feed.getString("head_url");
		// 附件
		long attachement_media_id = 0;
		long attachement_owner_id = 0;
		String attachement_type = null;
		String pic_url = null;
		String src = null;
		JsonArray attachments = _feed.getJsonArray("attachement_list");
		if (attachments != null && attachments.size() > 0) {
			JsonObject[] objects = new JsonObject[attachments.size()];
			attachments.copyInto(objects);

			for (int i = 0; i <= 0; ++i) {

				pic_url = objects[0].getString("url");
				attachement_type = objects[0].getString("type");

				attachement_media_id = objects[0].getNum("media_id");
				attachement_owner_id = objects[0].getNum("owner_id");

				src = objects[0].getString("src");

			}

		}

		// 分享
		long src_id = 0;
		long share_owner_id = 0;
		String share_owner_name = null;
		String share_url = null;
		String share_video_url = null;
		// Stays 0 when there is no share object.
		int video_support = 0;
		JsonObject share = _feed.getJsonObject("share");
		if (share != null && share.size() > 0) {
			if (share != null && share.size() > 0) {
				src_id = share.getNum("source_id");
				share_owner_id = share.getNum("owner_id");
				share_owner_name = share.getString("owner_name");
				share_url = share.getString("url");
				video_support = (int) share.getNum("video_support");
				share_video_url = share.getString("video_url");
			}
		}

		// location
		long place_id = 0;
		String place_name = null;
		String place_pid = null;
		String place_address = null;
		JsonObject place = _feed.getJsonObject("place");
		if (place != null && place.size() > 0) {
			place_name = place.getString("pname");
			place_id = place.getNum("id");
			place_pid = place.getString("pid");
			place_address = place.getString("address");
		}

		String status_forward = null;
		JsonObject status_forward_json = _feed.getJsonObject("status_forward");
		if (status_forward_json != null && status_forward_json.size() > 0) {
			status_forward = status_forward_json.getString("status");
		}

		ContentValues cv = new ContentValues();
		cv.put("latitude", 0l);
		cv.put("longitude", 0l);
		cv.put("place_address", place_address);
		cv.put("share_url", share_url);
		cv.put("attachement_src", src);
		cv.put("preview_content", preveiw_content);
		cv.put("attachement_media_id", attachement_media_id);
		cv.put("attachement_owner_id", attachement_owner_id);
		cv.put("attachement_type", attachement_type);
		cv.put("pic_url", pic_url);
		cv.put("comment_count", comment_count);
		cv.put("id", id);
		cv.put("head_url", headurl);
		cv.put("origin_title", origintitle);
		cv.put("origin_type", origin_type);
		cv.put("place_id", place_id);
		cv.put("place_pid", place_pid);
		cv.put("place_pname", place_name);
		cv.put("prefix", prefix);
		cv.put("share_owner_id", share_owner_id);
		cv.put("share_owner_name", share_owner_name);
		cv.put("share_source_id", src_id);
		cv.put("source_id", source_id);
		cv.put("time", time);
		cv.put("content", content);
		cv.put("type", type);
		cv.put("user_id", user_id);
		cv.put("name", username);
		cv.put("status_forward_status", status_forward);
		cv.put("video_support", video_support);
		cv.put("video_url", share_video_url);

		String title = new String();
		String subtitle = new String();
		
		// Example: user name "u", type 2008 and prefix "p" give "u " followed by the feed_str1
		// text and "p"; a null prefix adds nothing.
		title += (username + " ");
		if (type == 502L
				|| type == 2008L) {
			title += RenrenApplication.getInstance().getResources().getString(R.string.feed_str1);
		}
		title += prefix == null ? "" : prefix;
		// Types 1101 and 1104 use the place name as the subtitle; otherwise a forwarded status is
		// joined to the title as "title:status", or else the title is used alone.
		if (type == 1101L
				|| (type == 1104L)) {
			subtitle = place_name;
		}else if(status_forward != null){
			subtitle = content + ":"+status_forward;
		}else
			subtitle = content;
		
		// The poster's user id goes with the event as its extra data.
		String extraData = String.valueOf(user_id);

		Uri uri = context.getContentResolver().insert(
				RenrenProviderConstants.NewsFeed.contentUri, cv);

		if (EventStreamReceiver.timescapeEnabled) {
			// The new row id is parsed from the second path segment of the returned Uri, so that
			// segment has to be numeric.
			long eventID = Long.parseLong(uri.getPathSegments().get(1));

			// Only positive row ids are copied into the event stream.
			if (eventID > 0) {
				EventStreamAccessor.insertEvent(context, title, subtitle, time, extraData, Long.toString(eventID), headurl);
				EventStreamAccessor.upsertFriend(context, String.valueOf(user_id), headurl, username, null);
			}
		}
		return cv;
	}

	/**
	 * Requests 30 items of page 1, limited to the listed type codes, and stores each one with
	 * insertNewsFeed. It always replies with result true in a new intent, even when nothing came
	 * back or an insert failed.
	 */
	public static void fetchNewsFeed(final Context context,
			final IRenrenServiceCallback callback) {
		int page = 1;
		int count = 30;
		String filter = "102,103,104,107,110,501,502,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015";
		ServiceProvider.getNewsfeed(filter, page, count, 0L, false, new INetResponse() {

			public final void onResponse(INetRequest req, JsonValue response) {
				Intent intent = new Intent();
				// feed.get answers with the list itself, as the news feed screen reads it
				JsonArray feeds = response instanceof JsonArray ? (JsonArray) response
						: ((JsonObject) response).getJsonArray("feed_list");
				if (feeds != null && feeds.size() > 0) {
					JsonObject[] objects = new JsonObject[feeds.size()];
					Vector feedsVec = new Vector();
					try {
						feeds.copyInto(objects);
						for (int i = objects.length - 1; i >= 0; --i) {
							ContentValues cv = insertNewsFeed(context,
									objects[i]);
							feedsVec.add(cv);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				intent.putExtra("result", true);
				sendResult(intent, callback);
			}
		});
	}

	/**
	 * Translates small type codes into the codes used in the feed filter. For example 10 becomes
	 * 502 and both 30 and 31 become 701; 51 and any code not listed come back unchanged.
	 */
	private static long mapFeedType(long type) {
		if (type == 10) {
			type = 502L;
		} else if (type == 11) {
			type = 506L;
		} else if (type == 20) {
			type = 601L;
		} else if (type == 21) {
			type = 102L;
		} else if (type == 30) {
			type = 701L;
		} else if (type == 31) {
			type = 701L;
		} else if (type == 32) {
			type = 103L;
		} else if (type == 33) {
			type = 104L;
		} else if (type == 51) {
			type = 51L;
		}

		return type;
	}

	/**
	 * Requests counts for the listed types and copies friend_request_count, fangle_count and
	 * new_message_count into the caller's intent under camel-case keys. On a failed check it sets
	 * result false with error_msg instead. A non-object response, or an object with no keys,
	 * leaves the intent without a result flag.
	 */
	public static void fetchNotificationCounts(final Intent intent,
			final IRenrenServiceCallback callback) {
		ServiceProvider.getNotificationCounts(new INetResponse() {
			@Override
			public void onResponse(INetRequest req, JsonValue response) {

				if (response instanceof JsonObject) {

					JsonObject rspRoot = (JsonObject) response;

					int keyCount = rspRoot.size();
					String[] keyArray = rspRoot.keys();
					for (int i = 0; i < keyArray.length; ++i) {
						if (Methods.handleRequestError(req, rspRoot)) {
							long friendRequestCount = rspRoot
									.getNum("friend_request_count");
							long fagleCount = rspRoot.getNum("fangle_count");
							long newMessageCount = rspRoot.getNum("new_message_count");

							intent.putExtra("result", true);
							intent.putExtra("friendRequestCount",
									friendRequestCount);
							intent.putExtra("fangleCount", fagleCount);
							intent.putExtra("newMessageCount", newMessageCount);
						} else {
							intent.putExtra("result", false);
							intent.putExtra("error_msg", rspRoot.getString("error_msg"));
						}
					}
				}
				sendResult(intent, callback);
			}
		}, "14,15,16,17,18,19,24,25,26,27,28,129,166", 5, 0L);
	}

	/**
	 * Searches by the "name" extra and returns the whole response JSON as the "data" string. The
	 * page extra defaults to 1 and is passed on together with 10.
	 */
	public static void searchFriends(final Intent intent,
			final IRenrenServiceCallback callback) {
		final String name = intent.getStringExtra("name");
		final String condition = intent.getStringExtra("condition");
		final int page = intent.getIntExtra("page", 1);
		final int count = intent.getIntExtra("count", 30);

		if (name == null || name.length() == 0) {
			intent.putExtra("result", false);
			intent.putExtra("error_msg", "'name' missing");
			sendResult(intent, callback);
		} else {
			ServiceProvider.searchFriends(name, new INetResponse() {
				@Override
				public void onResponse(INetRequest req, JsonValue response) {
					// A null request ends the listener without sending any reply.
					if (req == null) {
						return;
					}
					if (response instanceof JsonObject) {
						JsonObject rspRoot = (JsonObject) response;
						if (Methods.handleRequestError(req, rspRoot)) {
							intent.putExtra("result", true);
							intent.putExtra("data", rspRoot.toJsonString());
						} else {
							intent.putExtra("result", false);
							intent.putExtra("error_msg",
									rspRoot.getString("error_msg"));
						}
					}
					sendResult(intent, callback);
				}
			}, page, 10, false);
		}
	}

	/**
	 * Uploads the "imgData" bytes, and fails at once when they are missing.
	 */
	public static void uploadPhoto(final Intent intent,
			final IRenrenServiceCallback callback) {
		final byte[] imgData = intent.getByteArrayExtra("imgData");
		final String description = intent.getStringExtra("description");

		if (imgData == null) {
			intent.putExtra("result", false);
			intent.putExtra("error_msg", "'imgData' missing");
			sendResult(intent, callback);
		} else {
			INetResponse listener = new INetResponse() {

				@Override
				public void onResponse(INetRequest req, JsonValue response) {
					if (response instanceof JsonObject) {
						JsonObject rspRoot = (JsonObject) response;
						if (Methods.handleRequestError(req, rspRoot)) {
							intent.putExtra("result", true);
						} else {
							intent.putExtra("result", false);
							intent.putExtra("error_msg",
									rspRoot.getString("error_msg"));
						}
					}
					sendResult(intent, callback);
				}
			};

			// Falls back to the current compact date plus ".jpg" when the description is missing
			// or empty.
			String photoTitle = ((description == null || description.length() == 0) ? DateFormat.formatNowCompact()
					+ ".jpg"
					: description);

			ServiceProvider.uploadPhoto(imgData, 1,
					0x16a, // 362
					0, "", "", photoTitle, "", listener);
		}
	}

	/**
	 * Looks up this app's plugin row by its plugin key. When the first row's second column is 0 it
	 * opens LogoutActivity; otherwise, including when there is no row, it opens Login without
	 * showing the desktop afterwards. Failures are only logged, and the cursor is always closed.
	 */
	public static void checkLoginState(Context context) {

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					EventStreamConstants.ProviderUris.pluginsUri, null,
					"plugin_key = ? ",
					new String[] { context.getString(R.string.sony_plugin_key) },
					null);
			if (cursor.moveToFirst() && cursor.getInt(1) == 0) {
				context.startActivity(new Intent(context,
						com.meltavex.mobile.android.sonyericsson.LogoutActivity.class));
			} else {
				Intent login = new Intent(context, com.meltavex.mobile.android.ui.Login.class);
				login.putExtra("showDesktopAfterLogin", false);
				// NEW_TASK is needed to start an activity from a context that may not be an
				// Activity.
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);

				context.startActivity(login);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Brings DesktopActivity to the front in a new task and clears the activities above it.
	 */
	private static void openDesktop(Context context) {
		Intent desktop = new Intent(context, DesktopActivity.class);

		desktop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(desktop);
	}

	/**
	 * Posts a notification titled with third_party_auth_succ that opens DesktopActivity. The same
	 * resource id is the notification id, so each post replaces the previous one and
	 * cancelNotification removes it. The flags argument replaces all of the notification's flags.
	 */
	private static void showNotification(Context context, String message, int flags) {

		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(),
				DesktopActivity.class.getName());

		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent for the same request before
		// creating the new one.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String title = context.getString(R.string.third_party_auth_succ);
		Notification notification = new Notification(R.drawable.icon, title,
				System.currentTimeMillis());

		notification.setLatestEventInfo(context, title, message, pendingIntent);

		notification.flags = flags;

		notificationManager.notify(R.string.third_party_auth_succ, notification);
	}

	/**
	 * Set in onCreate; the static cancel helpers throw while it is still null.
	 */
	static NotificationManager notificationManager;
	private static long cancelledFeedIdleTime = 0;

	/**
	 * Writes the status and timestamp into every row of the event stream sources table, because no
	 * selection is given.
	 */
	public static void updateCurrentStatus(Context context, String status,
			long timestamp) {
		ContentValues cv = new ContentValues();
		cv.put("current_status", status);
		cv.put("status_timestamp", timestamp);

		context.getContentResolver().update(
				EventStreamConstants.ProviderUris.sourcesUri, cv, null, null);
	}

}
