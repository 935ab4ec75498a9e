package com.meltavex.mobile.android.talk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopService;
import com.meltavex.mobile.android.network.talk.Action;
import com.meltavex.mobile.android.network.talk.db.orm.util.Log;
import com.meltavex.mobile.android.network.talk.xmpp.XMPPNode;
import com.meltavex.mobile.android.network.talk.xmpp.node.Body;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.news.NewsFactory;
import com.meltavex.mobile.android.news.NewsPushReceiver;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Calendar;
import java.util.HashSet;

public class NewsListAction extends Action {

	private static String NOTICE_BG_KEY_NAME = "show_notice_bg_key";

	public NewsListAction() {
		super(Body.class);
	}

	public static HashSet pendingRequestIds = new HashSet();

	/**
	 * Reads the last stored news id as the cursor for this request; pendingRequestIds holds
	 * cursors with a request in flight, so a second call with the same cursor returns early
	 * instead of fetching the same page twice.
	 */
	public static void fetchNews() {
		final long requestTime = (long) SharedPrefHelper.getLong(
				"news_request_time", 0l);

		Log.i("talkdebugs", "nid--->" + requestTime);

		// The key is removed on every response path that returns normally, except the early return
		// on the receive setting below, which leaves it set and blocks later fetches with this
		// cursor.
		if (NewsListAction.pendingRequestIds.contains(requestTime)) {
			Log.i("talkdebugs", "网络请求正在发送");
			return;
		} else
			NewsListAction.pendingRequestIds.add(requestTime);
		INetResponse nr = new INetResponse() {

			@SuppressLint("UseValueOf")
			@Override
			public final void onResponse(INetRequest req, JsonValue t) {
				if (t instanceof JsonObject) {
					JsonObject map = checkNewsResponse(req, (JsonObject) t);

					if (map == null) {
						// A failed or error response frees the cursor so the next push can retry
						// with it.
						NewsListAction.pendingRequestIds.remove(requestTime);
					} else if ("{}".equals(map.toJsonString())) {
						NewsListAction.pendingRequestIds.remove(requestTime);
						Log.i("talkdebugs", "remove--->" + map);
					} else {
						Log.i("talkdebugs", "map--->" + map);
						boolean containNewsPushList = false;
						boolean isChatMsg = false;
						JsonNum nid = null;
						JsonNum uid = null;
						JsonArray newsArray = null;
						JsonObject data = null;
						int newsType = 0;
						newsArray = map.getJsonArray("news_list");
						if (newsArray == null) {
							NewsListAction.pendingRequestIds.remove(requestTime);
							Log.i("talkdebugs", "remove---1>" + map);

						} else {
							SharedPreferences sp = RenrenApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
							if (newsArray != null) {
								int count = newsArray.size();
								if (count > 0) {
									SharedPrefHelper.putBoolean(NOTICE_BG_KEY_NAME, true);
									// The whole list is handed over once before the per-item loop,
									// so its state is updated even for items that are skipped
									// later for quiet hours or settings.
									NewsPushService.handleNewsList(newsArray, RenrenApplication.getInstance(), true);
									for (int i = 0; i < count; i++) {
										nid = (JsonNum) ((JsonObject) newsArray.get(i)).getJsonArray("id").get(0);
										uid = (JsonNum) ((JsonObject) newsArray.get(i)).getJsonArray("user_id").get(0);
										data = (JsonObject) newsArray.get(i);

										newsType = (int) data.getNum("type");

										// types 661 and 663 are chat notices
										if (newsType != 661 && newsType != 663) {
											containNewsPushList = true;
										} else {
											isChatMsg = true;
										}

										// Only the first item advances the stored cursor and may
										// play a sound, so a batch of five items moves the cursor
										// once and rings at most once.
										if (i == 0) {
											isFirstNews = true;
											JsonArray ids = data.getJsonArray("id");
											if (ids != null
													&& ids.size() > 0) {
												Long nId = null;
												JsonNum jn = (JsonNum) ids
														.get(0);
												// The id is read as a number and stored as a long;
												// this value becomes requestTime on the next fetch.
												nId = new Long(jn.getValue());
												SharedPrefHelper
														.putLong(
																"news_request_time",
																nId.longValue());
											}
										} else {
											isFirstNews = false;
										}

										if (sp != null && sp.getBoolean("bt_notify", true)) {
											if (!sp.getBoolean(
													"bt_notify_receive", true)) {
												// With receiving turned off, the whole handler
												// returns here: the remaining items, the desktop
												// broadcasts and the pendingRequestIds removal are
												// all skipped.
												return;
											}
											if (sp.getBoolean(
													"bt_notify_sleep_mode",
													true)) {
												// Sleep mode passes only hours 8 to 23; from
												// midnight through 07:59 the item gets no
												// notification, though it is still counted in
												// containNewsPushList.
												if (Calendar
														.getInstance()
														.get(Calendar.HOUR_OF_DAY) > 7) { // ...定义夜间睡眠模式
													dispatchNewsItem(newsArray, i, nid,
															uid, data,
															newsType,
															isFirstNews);
												}
											} else {
												dispatchNewsItem(newsArray, i, nid, uid,
														data, newsType, isFirstNews);
											}
										}
									}
								}

								// A batch with any non-chat item sends the news broadcast (and the
								// chat broadcast too if chat items were present); a batch of only
								// 661/663 items sends the chat broadcast alone and clears the
								// background flag.
								if (containNewsPushList) {
									if (isChatMsg) {
										Intent msgIntent=new Intent();
										msgIntent.setAction("com.meltavex.mobile.android.desktop.chat");
										RenrenApplication.getInstance()
												.sendBroadcast(msgIntent);
									}
									Intent intent = buildNewsIntent(newsArray);
									intent.setAction("com.meltavex.mobile.android.desktop.newspush");
									RenrenApplication.getInstance()
											.sendBroadcast(intent);
								} else {
									Intent chatIntent = new Intent();
									chatIntent.setAction("com.meltavex.mobile.android.desktop.chat");
									RenrenApplication.getInstance()
											.sendBroadcast(chatIntent);
									SharedPrefHelper.putBoolean(
											NOTICE_BG_KEY_NAME, false);
								}

								NewsListAction.pendingRequestIds
										.remove(requestTime);

							}
						}
					}
				}
			}

		};
		// Comma-separated type codes sent with the request; a type missing from this list is not
		// requested, whatever dispatchNewsItem would do with it.
		String filters = "16,17,18,19,26,27,28,36,129,142,166,167,168,170,171,172,173,174,175,196,197,256,216,217,501,502,537,543,100001,100002,100003,100004,100005,100040,100006,100007,100008,100009,100010,100011,100012,100013,100014,100015,100016,100017,100018,100019,100020,581,661,663,635,657,651";

		ServiceProvider.getNewsList(nr, requestTime, filters, 1, false);
	}

	/**
	 * Routes one item by type: some only bump unread counters, some notify under their news id,
	 * 256 notifies under the user id, and 581, 24 and 25 are dropped.
	 */
	private static void dispatchNewsItem(JsonArray newsArray, int i, JsonNum nid,
			JsonNum uid, JsonObject data, int newsType, boolean isFirstNews) {

		switch (newsType) {
		case 651:
		case 543:
		case 657:
			Variables.unreadMessageCount++;
			NewsContentFragment.saveClickKey(true);
			if (newsType == 657
					|| newsType == 543) {

				// The notification id is the news id cut to int, so ids above Integer.MAX_VALUE
				// wrap, and equal low 32 bits replace an earlier notification.
				showNotification((JsonObject) newsArray.get(i), (int) Long
								.parseLong(nid.toString()), isFirstNews);
			}
			break;

		case 256:
			// Keyed by user id, so a second 256 item from the same user replaces the first
			// notification rather than adding one.
			showNotification((JsonObject) newsArray.get(i), (int) Long
					.parseLong(uid.toString()), isFirstNews);
			break;
		case 581:
			break;
		default:
			// Codes above 300000 notify only when they are feed types and push_on equals 1;
			// otherwise they only raise the unread count.
			if (newsType > 300000) {
				Variables.unreadMessageCount++;
				NewsContentFragment.saveClickKey(true);
				if (NewsConstant.isFeedType(newsType)
						&& (int) data.getNum("push_on") == 1) {
					showNotification((JsonObject) newsArray.get(i),
							(int) Long.parseLong(nid.toString()),
							isFirstNews);
				}
			} else if (newsType == 24
					|| newsType == 25) {
				break;
			} else {
				// Chat types 661/663 reach this branch with no counter change; every other type
				// here raises the chat counters.
				if (newsType != 661 && newsType != 663) {
					Variables.unreadChatCount++;
					Variables.pageIndex++;
				}
				showNotification((JsonObject) newsArray.get(i), (int) Long
						.parseLong(nid.toString()), isFirstNews);
			}
		}

	}

	/**
	 * Written by fetchNews before each dispatch; showNotification reads its parameter, which
	 * shadows this field.
	 */
	static boolean isFirstNews = false;

	static void showNotification(JsonObject data, int id, boolean isFirstNews) {

		SharedPreferences sp = RenrenApplication.getInstance()
				.getSharedPreferences("setting", Context.MODE_PRIVATE);

		// labelCancelAll serves as the marker that the shared labels are loaded; the same set is
		// assigned by loadNewsStrings.
		if (NewsContentFragment.labelCancelAll == null) {
			Resources res = RenrenApplication.getInstance().getResources();
			NewsContentFragment.labelAll = res.getString(R.string.news_label_all);
			NewsContentFragment.labelAllRefresh = res.getString(R.string.news_label_all_refresh);
			NewsContentFragment.defaultTitle = res.getString(R.string.news_title);
			NewsContentFragment.labelFriends = res.getString(R.string.news_label_friends);
			NewsContentFragment.labelBirthday = res.getString(R.string.news_label_birthday);
			NewsContentFragment.labelNotice = res.getString(R.string.news_label_notice);
			NewsContentFragment.labelClear = res.getString(R.string.news_label_clear);
			NewsContentFragment.labelRequest = res.getString(R.string.news_label_confirm);
			NewsContentFragment.labelAccept = res.getString(R.string.news_label_confirm_done);
			NewsContentFragment.labelIgnore = res.getString(R.string.news_label_ignore);
			NewsContentFragment.labelDelete = res.getString(R.string.news_label_delete);
			NewsContentFragment.labelSelectAll = res.getString(R.string.news_label_select_all);
			NewsContentFragment.labelCancelAll = res.getString(R.string.news_label_cancel_all);
			NewsContentFragment.labelSend = res.getString(R.string.news_label_send);
			NewsContentFragment.labelAdded = res.getString(R.string.news_label_added);
			NewsContentFragment.labelEmptyNews = res.getString(R.string.news_empty_info);
			NewsContentFragment.labelEmptyFriends = res.getString(R.string.news_empty_friend_info);
			NewsContentFragment.labelEmptyBirthday = res.getString(R.string.news_empty_birth_info);
		}

		int type = (int) data.getNum("type");

		String title = null;

		title = NewsConstant.formatNewsText(type, NewsFactory
				.parseNewsItem(data));

		// Assumes user_name is present; with more than three names, the first three are shown
		// followed by "...", and an empty array leaves only the title.
		JsonArray nameArray = data.getJsonArray("user_name");
		StringBuilder sb = new StringBuilder();

		
		if (nameArray.size() > 3) {
			sb.append(nameArray.get(0)).append(",")
					.append(nameArray.get(1)).append(",")
					.append(nameArray.get(2)).append("...");
		} else if (nameArray.size() == 1) {
			sb.append(nameArray.get(0));

		} else if (nameArray.size() == 2) {
			sb.append(nameArray.get(0)).append(",")
					.append(nameArray.get(1));
		} else if (nameArray.size() == 3) {
			sb.append(nameArray.get(0)).append(",")
					.append(nameArray.get(1)).append(",")
					.append(nameArray.get(2));

		}

		sb.append(" ").append(title);
		String st = sb.toString();

		Notification n = null;
		if (type == 256
				|| type == 581) {
			if (type == 581) {
				// Event invites use a fixed resource string as ticker and text, replacing the
				// names and title.
				st = RenrenApplication.getInstance().getResources().getString(R.string.common_app_title_event_invite);
			}
			n = new Notification(R.drawable.desktop_notify_sys,
					st, System.currentTimeMillis());

		} else {
			n = new Notification(R.drawable.desktop_notify_msg,
					st, System.currentTimeMillis());
		}

		Intent intent = new Intent(RenrenApplication.getInstance(),
				NewsPushReceiver.class);
		intent.putExtra("data", data.toJsonString());

		long now = System.currentTimeMillis();
		// A unique action per notification keeps PendingIntents from merging; with request code 0
		// and FLAG_UPDATE_CURRENT, a shared action would overwrite the extras of earlier
		// notifications.
		intent.setAction(now + "");

		if (sp != null) {
			if (sp.getBoolean("bt_notify_vibrate", true)) {
				n.vibrate = new long[]{400, 200, 400, 200, 400};
			}
			if (sp.getBoolean("bt_notify_led", true)) {
				n.ledOnMS = 1000;
				n.ledOffMS = 3000;
				n.ledARGB = Color.WHITE;
				n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
			}

			// Sound plays only for the first item of a batch; vibration and lights apply to every
			// item.
			if (isFirstNews) {
				if (sp.getBoolean("bt_notify_sound", true)) {
					Uri dUri = RingtoneManager.getActualDefaultRingtoneUri(
							RenrenApplication.getInstance(),
							RingtoneManager.TYPE_NOTIFICATION);
					String uriString = null;
					if (dUri != null) {
						// A chosen sound URI wins; if there is no system default, no sound is set,
						// even if one was chosen.
						uriString = sp
								.getString("bt_notify_sound_uri", dUri
										.toString());
					} else {
						uriString = null;
					}
					Uri u = null;
					if (uriString != null) {
						u = Uri.parse(uriString);
					}
					if (u != null) {
						n.sound = u;
					}
				}

			}

		}

		NotificationManager nm = (NotificationManager) RenrenApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (type == 661
				|| type == 663) {

			String n_content = data.getString("title");
			n.setLatestEventInfo(RenrenApplication.getInstance(), st, n_content,
					PendingIntent.getBroadcast(RenrenApplication.getInstance(), 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT));

		} else {
			n.setLatestEventInfo(RenrenApplication.getInstance(), "示例网", st,
					PendingIntent.getBroadcast(RenrenApplication.getInstance(), 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}

		nm.notify(id, n);

		if (type == 256
				|| type == 581) {
			// The id goes to one of two lists depending on type; since 581 items are dropped
			// before reaching here, only 256 fills pendingNews from this path.
			NewsConstant.pendingNews.add(id);
		} else {
			NewsConstant.cachedNews.add(id);
		}
	}

	public static void clearNoticeBgFlag(boolean chatMessage) {
		SharedPrefHelper.putBoolean(NOTICE_BG_KEY_NAME, false);
	}

	@Override
	public final boolean matches(XMPPNode node) {
		final Body body = (Body) node;
		return isNoticeMessage(body);
	}

	private static boolean isNoticeMessage(Body body) {
		return "push.notice.message".equals(body.type);
	}

	@Override
	public final void handle(XMPPNode node) {
		refreshNews();

	}

	/**
	 * Reading the friend-request and added-news counters resets them to zero, so each count is
	 * sent in only one broadcast.
	 */
	private static Intent buildNewsIntent(JsonArray newsArray) {
		Intent intent = new Intent();
		intent.putExtra("news_push_list_data", newsArray.toJsonString());
		intent.putExtra("from", "news_push_service");
		if (NewsPushService.friendRequestCount > 0) {
			intent.putExtra("fromFriendsReques", "yes");
			intent.putExtra("countFriends", NewsPushService.friendRequestCount);
			NewsPushService.friendRequestCount = 0;
		} else {
			intent.putExtra("fromFriendsReques", "no");
		}
		if (NewsPushService.newsAddCount > 0) {
			intent.putExtra("newsCountAdd", "yes");
			intent.putExtra("newsCount", NewsPushService.newsAddCount);
			NewsPushService.newsAddCount = 0;
		} else {
			intent.putExtra("newsCountAdd", "no");
		}
		return intent;
	}

	private static JsonObject checkNewsResponse(final INetRequest req,
			JsonObject t) {
		JsonObject jsonObject = null;
		String s = "newsPush = " + t.toJsonString();
		// Returns the body when Methods.handleRequestError accepts it, and null otherwise.
		if (Methods.handleRequestError(req, t)) {
			jsonObject = t;
		} else {
			long errorCode = t.getNum("error_code");
			// Error code 102 logs the desktop session out and tells the desktop activity to
			// finish; other errors only return null.
			if (errorCode == 102) {
				new DesktopService(RenrenApplication.getInstance())
						.logout(null);
				// -- 停掉dektopactiviy界面
				Intent iii = new Intent("finish_desktop_activity");
				RenrenApplication.getInstance().sendBroadcast(iii);
			}
			jsonObject = null;
		}
		return jsonObject;
	}

	private static void refreshNews() {
		Log.i("talkdebug", "NewsListAction-----------");
		fetchNews();
	}

	private static boolean isNoticeBgEnabled() {
		return SharedPrefHelper.getBoolean(NOTICE_BG_KEY_NAME, false);
	}

	private static void loadNewsStrings() {
		Resources res = RenrenApplication.getInstance().getResources();
		NewsContentFragment.labelAll = res.getString(R.string.news_label_all);
		NewsContentFragment.labelAllRefresh = res.getString(R.string.news_label_all_refresh);
		NewsContentFragment.defaultTitle = res.getString(R.string.news_title);
		NewsContentFragment.labelFriends = res.getString(R.string.news_label_friends);
		NewsContentFragment.labelBirthday = res.getString(R.string.news_label_birthday);
		NewsContentFragment.labelNotice = res.getString(R.string.news_label_notice);
		NewsContentFragment.labelClear = res.getString(R.string.news_label_clear);
		NewsContentFragment.labelRequest = res.getString(R.string.news_label_confirm);
		NewsContentFragment.labelAccept = res.getString(R.string.news_label_confirm_done);
		NewsContentFragment.labelIgnore = res.getString(R.string.news_label_ignore);
		NewsContentFragment.labelDelete = res.getString(R.string.news_label_delete);
		NewsContentFragment.labelSelectAll = res.getString(R.string.news_label_select_all);
		NewsContentFragment.labelCancelAll = res.getString(R.string.news_label_cancel_all);
		NewsContentFragment.labelSend = res.getString(R.string.news_label_send);
		NewsContentFragment.labelAdded = res.getString(R.string.news_label_added);
		NewsContentFragment.labelEmptyNews = res.getString(R.string.news_empty_info);
		NewsContentFragment.labelEmptyFriends = res.getString(R.string.news_empty_friend_info);
		NewsContentFragment.labelEmptyBirthday = res.getString(R.string.news_empty_birth_info);
	}
}
