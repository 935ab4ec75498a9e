/*
 * Runs one tab of a news screen: tab 0 lists all news, or only notices when the "type" argument is
 * -1111; tab 1 lists friend requests followed by friend suggestions; tab 2 lists birthdays.
 * onCreate loads strings and a main-thread handler, and onCreateView reads the arguments, sets the
 * header mode, registers two broadcast receivers and builds the tab's adapter before onTabSelected
 * loads data from the local DAOs and the server. News lives in the static newsVector and
 * newsIdSet, shared by every instance: loadNewsFromDb fills cachedNews, rebuildNewsCache copies it
 * into newsVector, and refreshNewsAdapter pushes newsVector into the adapter. Server callbacks
 * pass their UI work through runOnUi or handler message 0. Read and delete actions go to the
 * server through ServiceProvider and are announced on the news push broadcast action.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.dao.NewsDAO;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.desktop.FragmentIntent;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.FriendFactory;
import com.meltavex.mobile.android.friends.FriendItem;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.statisticsLog.StatisticsManager;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The lint suppression covers the private constructor that takes the tab type; instances with a
 * type are made through newInstance.
 */
@SuppressLint("ValidFragment")
public class NewsContentFragment extends BaseFragment implements FragementContainer.SwitchItem,
		ScrollOverListView.OnPullDownListener, MenuEvent.ExitCallback, MenuEvent.RefreshCallback,
		MenuEvent.ReturnTopCallback
{
	/**
	 * Assigned in onCreate and shared by all instances; removeNewsFromList uses it to cancel the
	 * notification whose id is the news id cast to int.
	 */
	protected static NotificationManager notificationManager;
	private static int tabAll;
	/**
	 * Tab indices match the tabType values used throughout: 0 all news, 1 friend requests, 2
	 * birthdays.
	 */
	private static int tabFriends = 1;
	private static int tabBirthday = 2;
	public static String labelNoContent;
	private static String pendingKey;
	/**
	 * Broadcast action listened to by pushReceiver and sent by deleteNewsItem, onTabRefresh(0) and
	 * onStart.
	 */
	private static String actionNewsPush = "com.meltavex.mobile.android.desktop.newspush";
	/**
	 * Preference key for the stored unread friend-request count, read by getSavedFriendCount,
	 * written by saveFriendCount and reset to 0 by getMode(1) and onTabRefresh(1).
	 */
	private static String friendKeyName = "friend_key";
	/**
	 * Preference key for the click flag: onCreate sets it to false and countUnreadNews publishes
	 * the notice count only while it is true.
	 */
	private static String clickKeyName = "click_key";
	/**
	 * Page size handed to the friend-suggestion request together with friendPage.
	 */
	private static final int pageSize = 25;
	private static boolean cachedFlag;
	private static String lastNewsKey;
	/**
	 * Holds the item passed to the most recent bindContextMenu call; onContextItemSelected acts on
	 * this item, not on the view the menu was opened from.
	 */
	static NewsItem contextNewsItem;
	private static String userNameKey = "user_name";
	/**
	 * Shared by every instance; rebuildNewsCache empties and refills it from cachedNews, and
	 * refreshNewsAdapter, isListEmpty and removeNewsFromList read and change it.
	 */
	protected static volatile Vector newsVector = new Vector(50);
	public static String defaultTitle = RenrenApplication.getInstance().getResources().getString(R.string.newsfeed_action_forward);
	protected static String tabTitle;
	/**
	 * Both counts are copied from Variables in onCreateView; refreshNewsAdapter sets
	 * savedNewsCount back to 0 on tab 0.
	 */
	protected static int savedNewsCount;
	protected static int savedFriendCount;
	/**
	 * Used as the intent action that syncReceiver listens for.
	 */
	public static String syncNewsStatusKey;
	private static Resources resources;
	public static String labelAll;
	public static String labelAllRefresh;
	public static String labelFriends;
	public static String labelBirthday;
	public static String labelNotice;
	public static String labelClear;
	public static String labelRequest;
	public static String labelAccept;
	public static String labelIgnore;
	public static String labelDelete;
	public static String labelSelectAll;
	public static String labelCancelAll;
	public static String labelSend;
	public static String labelSent;
	public static String labelAdded;
	public static String labelEmptyNews;
	public static String labelEmptyFriends;
	public static String labelEmptyBirthday;
	public static String labelLoading;
	/**
	 * Ids of the items currently in newsVector, rebuilt alongside it by rebuildNewsCache.
	 */
	protected static volatile HashSet newsIdSet;

	static {
		RenrenApplication.getInstance().getResources().getString(R.string.news_title_notifications);
		tabTitle = RenrenApplication.getInstance().getResources().getString(R.string.news_tab_title);
		savedNewsCount = 0;
		savedFriendCount = 0;
		syncNewsStatusKey = "synchronize_news_status";
		// The label strings below are resolved once, when the class is first initialised, so they
		// keep the values of the configuration in force at that moment.
		resources = RenrenApplication.getApplication().getResources();
		labelAll = resources.getString(R.string.news_filter_all);
		labelAllRefresh = resources.getString(R.string.news_filter_all_refresh);
		labelNoContent = resources.getString(R.string.news_filter_unread);
		labelFriends = resources.getString(R.string.news_filter_friends);
		labelBirthday = resources.getString(R.string.news_filter_birthdays);
		labelNotice = resources.getString(R.string.news_filter_notices);
		labelClear = resources.getString(R.string.news_filter_clear);
		labelRequest = resources.getString(R.string.news_filter_requests);
		labelAccept = resources.getString(R.string.news_filter_accept);
		labelIgnore = resources.getString(R.string.news_label_ignore_request);
		labelDelete = resources.getString(R.string.news_label_delete_item);
		labelSelectAll = resources.getString(R.string.news_label_select_all_items);
		labelCancelAll = resources.getString(R.string.news_label_deselect_all);
		labelSend = resources.getString(R.string.news_label_send_wish);
		labelSent = resources.getString(R.string.news_label_sent);
		labelAdded = resources.getString(R.string.news_label_friend_added);
		labelEmptyNews = resources.getString(R.string.news_empty_news);
		labelEmptyFriends = resources.getString(R.string.news_empty_friend_requests);
		labelEmptyBirthday = resources.getString(R.string.news_empty_birthdays);
		labelLoading = resources.getString(R.string.news_label_loading);
		resources.getString(R.string.news_label_load_more);
		newsIdSet = new HashSet(50);
	}

	/**
	 * Read from the "bool" argument; on tab 0 a true value skips setAllMode, and on tab 1 it makes
	 * onStop put the friend header back.
	 */
	boolean boolArg;
	/**
	 * Read from the "type" argument, defaulting to -1; the value -1111 turns tab 0 into the
	 * notices list, changing the header, the footer and what the clear actions do.
	 */
	protected int contentType;
	protected Boolean hasMore;
	protected ScrollOverListView listView;
	protected NewsFrame frame;
	/**
	 * Notices loaded from the database by onTabSelected in notice mode; onContextItemSelected and
	 * deleteNewsItem keep it in step, and onDestroyView reports its unread items.
	 */
	protected Vector noticeVector;
	/**
	 * Load-more footer for tab 0, inflated by initFooter; it exists whenever newsAdapter exists
	 * because createAdapter builds both together.
	 */
	LinearLayout footerView;
	private String lastKey;
	private boolean pendingReload;
	private BaseFlipperHead.Mode modeNotice;
	private BaseFlipperHead.Mode modeBirthday;
	private BaseFlipperHead.Mode modeFriendRequest;
	private BaseFlipperHead.Mode modeAll;
	protected NewsListAdapter newsAdapter;
	protected FriendsRequestAdapter requestAdapter;
	protected FriendsBirthdayListAdapter birthdayAdapter;
	/**
	 * When true, the next refreshNewsAdapter hands newsVector to the adapter with the hideFooter
	 * flag and then clears this flag.
	 */
	public boolean needsReset;
	protected String emptyHint;
	protected String friendsEmptyHint;
	protected String birthdayEmptyHint;
	protected String loadHint;
	protected String emptyTip;
	/**
	 * Set with restoredItem by removeNewsFromList; the next refreshNewsAdapter only marks that
	 * item read instead of reloading the list, then clears both.
	 */
	private boolean hasRestoredItem;
	private int savedIndex;
	private String addLabel;
	private String resendLabel;
	private String labelFriendAdded;
	private String labelFriendPending;
	private String acceptLabel;
	private String labelFriendOther;
	private String addFriendLabel;
	private String sendRequestLabel;
	private String labelFriendBlocked;
	private String labelToday;
	private String labelTomorrow;
	private String labelEvening;
	private String labelMorning;
	private String labelAnd;
	private String labelHappyBirthday;
	private String labelRecentDynamic;
	private int spareCount;
	private Boolean spareBool;
	Activity activity;
	/**
	 * Per-tab times, chosen by tabType in setLastUpdateTime and getLastUpdateTime, and seeded from
	 * the stored pull time when data is read from the database.
	 */
	private long lastUpdateAll;
	private long lastUpdateFriends;
	private long lastUpdateBirthday;
	PullUpdateTimeDAO pullUpdateDao;
	private SharedPreferences settings;
	/**
	 * Created by createAdapter for tab 1 with count 256001, a value no other item in this code
	 * uses.
	 */
	NewsFriendItem placeholderItem;
	/**
	 * Created in onCreate on the main thread; message 0, sent by requestNewsFromServer, refreshes
	 * the news adapter and ends the refreshing state.
	 */
	private Handler handler;
	private NewsItem restoredItem;
	private boolean contextReset;
	private Button acceptButton;
	private Button ignoreButton;
	private Button addButton;
	/**
	 * Rows of tab 1: friend-news items from the database and server first, then friend suggestions
	 * appended by loadFriendNews.
	 */
	protected ArrayList friendNews = new ArrayList();
	/**
	 * Birthday rows for tab 2, replaced wholesale by requestBirthday when the server returns a
	 * list.
	 */
	protected ArrayList birthdayItems = new ArrayList(50);
	/**
	 * Tracks whether toggleFriendsChecked last checked every request row; it decides which way the
	 * next toggle goes.
	 */
	protected Boolean allChecked = false;
	protected Boolean allNoticeChecked = false;
	protected Boolean friendsChecked = false;
	protected Boolean birthdayChecked = false;
	/**
	 * Snapshot of the news table read by loadNewsFromDb; rebuildNewsCache copies it into the
	 * shared newsVector.
	 */
	Vector cachedNews = new Vector();
	private ArrayList dbFriendNews = new ArrayList();
	/**
	 * mayKnowList holds every suggestion received since the last reset, mayKnowNew only those
	 * added by the latest response, and mayKnowIds the user ids already seen so repeated
	 * suggestions are dropped.
	 */
	ArrayList mayKnowList = new ArrayList();
	ArrayList mayKnowNew = new ArrayList();
	Set mayKnowIds = new HashSet();
	/**
	 * True during a tab 0 pull-refresh; while set, reloadAll skips the cached list and asks the
	 * server, and handler message 0 clears it.
	 */
	boolean refreshing = false;
	/**
	 * List position saved in onSaveInstanceState and restored in onCreateView; tabs 1 and 2 scroll
	 * back to it when shown again.
	 */
	int listPosition = 0;
	Boolean forceRefresh = false;
	/**
	 * Page number of the friend-suggestion request: onRefresh resets it to 1 and onLoadMore
	 * increments it.
	 */
	int friendPage = 1;
	boolean loadingMore = false;
	boolean firstLoad = true;
	/**
	 * Copied from Variables.unreadChatCount in both constructors; a value above 0 makes the first
	 * tab 0 load show the database and ask the server even when a cache exists.
	 */
	private int savedPrefMode;
	/**
	 * Once a flag is true, onTabSelected redisplays that tab's data instead of loading it;
	 * clearSessions sets all three references to null.
	 */
	private AtomicBoolean newsLoaded = new AtomicBoolean(false);
	protected AtomicBoolean friendsLoaded = new AtomicBoolean(false);
	private AtomicBoolean birthdayLoaded = new AtomicBoolean(false);
	/**
	 * When true while tab 1 is shown again, the friend list is reloaded once and the flag cleared.
	 */
	protected Boolean wasPaused = false;
	/**
	 * Set when the footer is clicked to show the whole news list; while true the footer stays
	 * hidden and is never removed by removeFooterView.
	 */
	public boolean hideFooter = false;
	/**
	 * Removes a news item when another part of the app reports it read through the
	 * news_have_read_cancel extra; the broadcasts sent by this class on the same action carry no
	 * such extra and are ignored here.
	 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("news_have_read_cancel")) {
				long ids = intent.getLongExtra("news_have_read_cancel",
						0L);
				// Zero is the default when the extra holds no value, so only positive ids are
				// acted on.
				if (ids > 0) {
					removeNewsFromList(ids, true);
				}
			}
		}
	};
	/**
	 * Redraws the existing adapters and list on the synchronise action without reloading any data,
	 * and only when isAllowTab is true.
	 */
	private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("isAllowTab", false)) {
				if (newsAdapter != null) {
					newsAdapter.notifyDataSetChanged();
				}
				if (birthdayAdapter != null) {
					birthdayAdapter.notifyDataSetChanged();
				}
				if (listView != null) {
					listView.invalidate();
				}
			}
		}
	};
	/**
	 * Tab this instance shows; set by the private constructor, overwritten by the "mtype" argument
	 * in onCreateView whenever arguments exist (default 0), and by getMode.
	 */
	protected int tabType;

	/**
	 * No-argument constructor used when the framework recreates the fragment; tabType then comes
	 * only from the arguments.
	 */
	public NewsContentFragment() {
		savedPrefMode = Variables.unreadChatCount;
		int savedFriendCount = Variables.unreadFriendCount;
	}

	/**
	 * Reached only through newInstance, which passes the tab type.
	 */
	private NewsContentFragment(int type) {
		savedPrefMode = Variables.unreadChatCount;
		int savedFriendCount = Variables.unreadFriendCount;
		this.tabType = type;
	}

	/**
	 * Clears every fragment and the fragment stack of the desktop activity before launching, so
	 * the container carrying the news title becomes the only fragment there.
	 */
	protected static void openNewsFragment() {
		Bundle bundle = new Bundle();
		bundle.putString("currentTitle", "新鲜事");
		FragmentIntent intent = new FragmentIntent(FragementContainer.class,
				DesktopActivityManager.getInstance().getDesktopActivity(),
				DesktopActivityManager.getInstance().getDesktopActivity()
						.getSupportFragmentManager(), bundle);
		DesktopActivityManager.getInstance().getDesktopActivity()
				.clearFragments();
		DesktopActivityManager.getInstance().getDesktopActivity().getFragmentStack()
				.clearStack();
		intent.launch();
	}

	/**
	 * Negative stored values are clamped, so callers always get 0 or more.
	 */
	public static int getSavedFriendCount() {
		int count = SharedPrefHelper.getInt(friendKeyName, 0);
		if (count <= 0) {
			count = 0;
		}
		return count;
	}

	protected static void syncSavedCounts() {
		int newsCount = savedNewsCount;
		int friendCount = savedFriendCount;
	}

	/**
	 * Asks the server to remove the news with this id; the response is not examined, so a failure
	 * leaves no trace here.
	 */
	public static void removeNewsById(long l) {
		String tag = "removeNewsByNewsId newsId = " + l;
		ServiceProvider.removeNews(new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		}, l);
	}

	/**
	 * Reports the news of this source as read; the response body is ignored. With type 502 the
	 * call sends 502, with type 300012 it sends 635.
	 */
	public static void refreshNewsById(long sourceId, int type) {
		INetResponse resp = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		};
		// types above 300000 are reported to the server as 635
		if (type > 300000) {
			ServiceProvider.readNewsBySource(resp, sourceId, 635);
		} else {
			ServiceProvider.readNewsBySource(resp, sourceId, type);
		}
	}

	/**
	 * The menu built here has a single entry with id 0, which onContextItemSelected handles as the
	 * clear action.
	 */
	public static void bindContextMenu(View view, NewsItem newsItem) {
		contextNewsItem = newsItem;
		view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu contextMenu, View view,
					ContextMenu.ContextMenuInfo contextMenuInfo) {
				contextMenu.add(0, 0, 0, labelClear);
			}
		});
	}

	/**
	 * Acts only when the adapter's special list has items; the item is removed from the adapter
	 * alone.
	 */
	private void removeNoticeItem(NewsItem item) {
		if (newsAdapter != null && newsAdapter.newsService != null
				&& newsAdapter.newsService.specialItems.size() > 0) {
			String tag = "notice size=" + newsAdapter.newsService.specialItems.size();
			newsAdapter.removeItem(item);
			new Thread() {
				public void run() {
				}
			}.start();
		}
	}

	/**
	 * Turns each suggestion object into a NewsFriendItem with count 256000, which keeps
	 * suggestions out of deleteCheckedFriends, since that only removes 256 and 581 items. A user
	 * id already in mayKnowIds is skipped, so overlapping pages add nothing twice. A null array
	 * does nothing, and missing collections are recreated first. After the loop the first
	 * suggestion is flagged; refresh() treats a tab 1 list whose first row is flagged as having no
	 * requests.
	 */
	private void addMayKnowFriends(JsonArray listArray) {
		if (null != listArray) {
			if (null == mayKnowList) {
				mayKnowList = new ArrayList();
			}
			if (null == mayKnowIds) {
				mayKnowIds = new HashSet();
			}
			JsonObject[] mayknowObjects = new JsonObject[listArray.size()];
			listArray.copyInto(mayknowObjects);
			for (JsonObject item : mayknowObjects) {
				long userId = item.getNum("user_id");
				String name = item.getString("user_name");
				String itemStr = "item userId = " + userId + " userName = "
						+ name;
				String headUrl = item.getString("main_url");
				String yousmsg = item.getString("explanation");
				NewsFriendItem friendItem = new NewsFriendItem();
				friendItem.setUserId(Long.valueOf(userId));
				friendItem.setUserName(name);
				friendItem.setHeadUrl(headUrl);
				friendItem.setTitle(yousmsg);
				friendItem.setCount(256000);
				friendItem.setState(0);
				friendItem.setTime(Long.valueOf(0L));
				friendItem.setLabel(item.getString("type"));
				// getUserId returns the boxed id set above and add boxes the same long, so the set
				// compares equal values.
				if (mayKnowIds.contains(friendItem.getUserId())) {
					String tag = "mayKnowsIdSet.contains userId = " + userId
							+ " userName = " + name;
				} else {
					mayKnowList.add(friendItem);
					mayKnowNew.add(friendItem);
					mayKnowIds.add(userId);
				}
			}
			if (mayKnowList.size() > 0) {
				((NewsFriendItem) mayKnowList.get(0)).setFlagged(true);
			}
		}
	}

	/**
	 * Merges a friend-news response into friendNews. The array is walked from last to first and
	 * each new item is inserted at index 0, so a response [A, B, C] ends up as [A, B, C, old
	 * items...]. An item whose user id is already listed replaces the first listed entry for that
	 * user whose state is not 0; if every such entry has state 0, the new item is dropped. New
	 * items are inserted into the database and replaced ones updated there; an empty object or
	 * missing news_list returns at once.
	 */
	private void mergeNewsList(JsonObject obj) {
		int updatedIndex = -1;
		if (obj.size() <= 0)
			return;

		JsonArray value = obj.getJsonArray("news_list");
		if (value == null || value.size() <= 0)
			return;

		int size = value.size();
		JsonObject[] newsItems = new JsonObject[size];
		value.copyInto(newsItems);
		ArrayList addedItems = new ArrayList();
		ArrayList updateItems = new ArrayList();
		Set changedIds = new HashSet();

		// The set holds only ids present before this merge, so two new items for one user in the
		// same response are both inserted.
		if (this.friendNews != null && this.friendNews.size() > 0) {
			Iterator strList = this.friendNews.iterator();
			while (strList.hasNext()) {
				NewsFriendItem item = (NewsFriendItem) strList.next();
				changedIds.add(item.getUserId());
			}
		}
		for (int i = size - 1; i >= 0; i--) {
			JsonObject newItem = newsItems[i];

			NewsFriendItem newsItem = new NewsFriendItem();
			int type = (int) newItem.getNum("type");
			long id = NewsFactory.parseLastId(newItem);
			long sourceId = newItem.getNum("time");
			// Type 256 is filled through the friend parser and type 581 from joined arrays; any
			// other type leaves the item with only the source id set.
			if (type == 256) {
				FriendItem usrItem = FriendFactory.parseNewFriend(newItem);
				newsItem.setItemId(id);
				newsItem.setState(0);
				newsItem.setTitle(usrItem.getRemark());
				newsItem.setTime(Long.valueOf(usrItem.getTime()));
				newsItem.setUserId(Long.valueOf(usrItem.getLastActiveTime()));
				newsItem.setUserName(usrItem.getName());
				newsItem.setHeadUrl(usrItem.getHeadUrl());
				newsItem.setCount(256);
				newsItem.setSourceId(sourceId);
				newsItem.setLabel(usrItem.getPinyin());
			} else if (type == 581) {
				newsItem.setItemId(id);
				newsItem.setState(0);

				String title = newItem.getString("title") == null ? ""
						: newItem.getString("title");
				newsItem.setTitle(title);
				newsItem.setTime(Long.valueOf(0L));
				String userId = NewsFactory.joinToString(newItem
						.getJsonArray("user_id"));
				// Long.parseLong throws NumberFormatException when the joined user_id text is not
				// one plain number, and nothing in this method catches it.
				newsItem.setUserId(Long.valueOf(Long.parseLong(userId)));
				newsItem.setUserName(NewsFactory.joinToString(newItem
						.getJsonArray("user_name")));
				newsItem.setLabel(NewsFactory.joinToString(newItem
						.getJsonArray("type")));
				if (TextUtils.isEmpty(newsItem.getUserName())) {
					newsItem.setUserName(RenrenApplication.getInstance()
							.getResources().getString(R.string.friend_name_unknown));
				}
				newsItem.setHeadUrl(NewsFactory.joinToString(newItem
						.getJsonArray("head_url")));
				newsItem.setCount(581);
				newsItem.setSourceId(sourceId);
			}

			// Keeps the highest "time" seen; loadFriendsList sends it so the next request asks
			// only for newer items.
			if (Variables.lastPushTime < sourceId) {
				Variables.lastPushTime = sourceId;
			}

			if (changedIds.contains(newsItem.getUserId())) {
				for (int j = 0; j < this.friendNews.size(); j++) {
					NewsFriendItem oldItem = new NewsFriendItem();
					oldItem = (NewsFriendItem) this.friendNews.get(j);
					if (newsItem.getUserId().equals(oldItem.getUserId())
							&& oldItem.getState() != 0) {
						updateItems.add(newsItem);
						this.friendNews.set(j, newsItem);
						updatedIndex = j;
						break;
					}
				}
			} else {
				this.friendNews.add(0, newsItem);
				addedItems.add(newsItem);
			}
		}

		// Database errors are printed and swallowed; the items stay in friendNews, so the screen
		// and the stored list can differ until the next database load.
		if (addedItems.size() > 0) {
			try {
				((NewsFriendDAO) DAOFactory.getInstance().getDAO(
						DAOFactory.DAOTYPE.NEWS_FRIEND)).insertNewsFriends(
						addedItems, this.activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// the last updated item is shown as unhandled again
		if (updatedIndex != -1) {
			((NewsFriendItem) this.friendNews.get(updatedIndex)).setState(0);
			((NewsFriendItem) this.friendNews.get(updatedIndex)).setRead(false);
		}

		// Each replaced item is written back individually; a missing DAO is printed and the
		// remaining items are still tried.
		if (updateItems.size() > 0) {
			for (Iterator item = updateItems.iterator(); item.hasNext();) {
				NewsFriendItem descItem = (NewsFriendItem) item.next();
				try {
					((NewsFriendDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.NEWS_FRIEND))
							.updateStatusById(this.activity, descItem);
				} catch (NotFoundDAOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only tab types 0, 1 and 2 store a time; any other value is ignored.
	 */
	private void setLastUpdateTime(Long uptime) {
		if (tabType == 0) {
			lastUpdateAll = uptime;
		} else if (tabType == 1) {
			lastUpdateFriends = uptime;
		} else if (tabType == 2) {
			lastUpdateBirthday = uptime;
		}
	}

	/**
	 * Tells the server about every unread item (latest == 1) in the vector: notice types (543,
	 * types for which isFeedType is true, 657, 651) are removed by id, all other types are
	 * reported read by source. Items already read are skipped, and a null vector does nothing.
	 */
	public static void clearNewsVector(Vector vector) {
		if (vector != null) {
			for (Object obj : vector) {
				NewsItem item = (NewsItem) obj;
				if (item.getLatest() == 1) {
					if (item.getType() != 543
							&& !NewsConstant.isFeedType(item.getType())
							&& item.getType() != 657
							&& item.getType() != 651) {
						refreshNewsById(item.getSourceId(), item.getType());
						continue;
					}
					removeNewsById(item.getId());
				}
			}
		}
	}

	/**
	 * Copies the vector before the loop clears the unread mark on the originals and on the
	 * matching entries of newsVector; the server calls then run on a new thread, so the list shows
	 * as read at once while the requests are still pending.
	 */
	private void syncNewsVector(Vector vector, NewsContentFragment fragment,
			boolean haveRead) {
		final Vector newsCopy = copyNewsVector(vector);

		Iterator iterator1 = vector.iterator();
		while (iterator1.hasNext()) {
			NewsItem newsItem = (NewsItem) iterator1.next();

			// contains and indexOf use NewsItem equality, so a different object equal to the item
			// is also marked read.
			if (newsVector.contains(newsItem)) {
				((NewsItem) newsVector.get(newsVector.indexOf(newsItem)))
						.clearLatest();
			}
			newsItem.clearLatest();
		}

		// the copies keep the unread state so the server can be told about them
		new Thread(new Runnable() {
			public void run() {
				clearNewsVector(newsCopy);
			}
		}).start();
	}

	/**
	 * For a friend request (count 256), done shows only the third button with the accepted label
	 * and undone shows only the first with the accept label; for other items, done shows only the
	 * second with the request-sent label and undone only the first with the add-friend label. Done
	 * sets the item read with state 1, undone sets unread with state 0. Null buttons are skipped,
	 * so callers pass null for buttons they lack; the send methods call it with true before the
	 * request and with false to roll back.
	 */
	private void updateFriendButtons(boolean havedone, NewsFriendItem item, Button button1,
			Button button2, Button button3) {
		if (256 == item.getCount()) {
			if (havedone) {
				if (button1 != null) {
					button1.setVisibility(View.GONE);
				}
				if (button2 != null) {
					button2.setVisibility(View.GONE);
				}
				if (button3 != null) {
					button3.setVisibility(View.VISIBLE);
					button3.setText(acceptLabel);
				}
				item.setRead(true);
				item.setState(1);
			} else {
				if (button1 != null) {
					button1.setVisibility(View.VISIBLE);
					button1.setText(addLabel);
				}
				if (button2 != null) {
					button2.setVisibility(View.GONE);
				}
				if (button3 != null) {
					button3.setVisibility(View.GONE);
				}
				item.setRead(false);
				item.setState(0);
			}
		} else {
			if (havedone) {
				if (button1 != null) {
					button1.setVisibility(View.GONE);
				}
				if (button2 != null) {
					button2.setVisibility(View.VISIBLE);
					button2.setText(sendRequestLabel);
				}
				if (button3 != null) {
					button3.setVisibility(View.GONE);
				}
				item.setRead(true);
				item.setState(1);
			} else {
				if (button1 != null) {
					button1.setVisibility(View.VISIBLE);
					button1.setText(addFriendLabel);
				}
				if (button2 != null) {
					button2.setVisibility(View.GONE);
				}
				if (button3 != null) {
					button3.setVisibility(View.GONE);
				}
				item.setRead(false);
				item.setState(0);
			}
		}
	}

	private static Long now() {
		return System.currentTimeMillis();
	}

	/**
	 * Reads the time stored by setLastUpdateTime for the current tab; an unknown tab gives 0.
	 */
	private long getLastUpdateTime() {
		long lastUpdateTime = 0;
		if (tabType == 0) {
			lastUpdateTime = lastUpdateAll;
		} else if (tabType == 1) {
			lastUpdateTime = lastUpdateFriends;
		} else if (tabType == 2) {
			lastUpdateTime = lastUpdateBirthday;
		}
		return lastUpdateTime;
	}

	/**
	 * Each tab keeps its own stored key; if the DAO lookup fails, the stored time is not read and
	 * 0 is returned.
	 */
	final long getPullUpdateTime() {
		long updateTime = 0;
		try {
			pullUpdateDao = (PullUpdateTimeDAO) DAOFactory
					.getInstance().getDAO(
							DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
			if (tabType == 0) {
				updateTime = PullUpdateTimeDAO.getUpdateTime(activity,
						"news_all");
			} else if (tabType == 1) {
				updateTime = PullUpdateTimeDAO.getUpdateTime(activity,
						"news_friends");
			} else if (tabType == 2) {
				updateTime = PullUpdateTimeDAO.getUpdateTime(activity,
						"news_birthday");
			}
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		return updateTime;
	}

	/**
	 * Cancels every pending news notification and empties the list; the fragment must be attached,
	 * since getActivity is used without a null check.
	 */
	private void cancelNotifications() {
		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService("notification");
		if (NewsConstant.pendingNews != null && manager != null) {
			for (int si = 0; si < NewsConstant.pendingNews.size(); si++) {
				manager.cancel(((Integer) NewsConstant.pendingNews
						.get(si)).intValue());
			}
			NewsConstant.pendingNews.removeAllElements();
		}
	}

	/**
	 * Rebuilds the friend request adapter from friendNews on the UI thread; no network request is
	 * made here.
	 */
	private void requestNews() {
		runOnUi(new Runnable() {
			public void run() {
				refreshFriendAdapter();
			}
		});
	}

	/**
	 * Needs activity set, which is why onCreate assigns it before calling this.
	 */
	private void loadStrings() {
		Resources res = activity.getResources();
		emptyHint = res.getString(R.string.common_no_data);
		addLabel = res.getString(R.string.news_label_accept_request);
		res.getString(R.string.news_label_reply);
		res.getString(R.string.newsfeed_action_forward);
		res.getString(R.string.news_title_notifications);
		acceptLabel = res.getString(R.string.news_label_accepted);
		res.getString(R.string.news_label_ignore_item);
		addFriendLabel = res.getString(R.string.news_label_add_friend);
		sendRequestLabel = res.getString(R.string.news_label_request_sent);
		friendsEmptyHint = res.getString(R.string.news_friend_request_failed);
		birthdayEmptyHint = res.getString(R.string.news_birthday_wish_failed);
		loadHint = res.getString(R.string.news_load_failed);
		res.getString(R.string.news_label_mark_all_read);
		res.getString(R.string.news_label_delete_news);
		res.getString(R.string.news_label_view);
		res.getString(R.string.news_label_friend_requests);
		res.getString(R.string.news_label_birthday_reminders);
		res.getString(R.string.news_label_system_notices);
		if (contentType == -1111) {
			res.getString(R.string.news_tab_title_friend_news);
		} else {
			res.getString(R.string.news_tab_title);
		}
		res.getString(R.string.news_label_view);
		res.getString(R.string.news_label_refresh);
		emptyTip = res.getString(R.string.news_empty_tip);
	}

	/**
	 * Same cancellation as cancelNotifications, for the ids in NewsConstant.cachedNews; here the
	 * manager is fetched inside the loop and not null-checked.
	 */
	private void cancelSavedNotifications() {
		for (int si = 0; si < NewsConstant.cachedNews.size(); si++) {
			NotificationManager nManager = (NotificationManager) getActivity()
					.getSystemService("notification");
			nManager.cancel(((Integer) NewsConstant.cachedNews.get(si))
					.intValue());
		}
		NewsConstant.cachedNews.removeAllElements();
	}

	/**
	 * Header for notice mode: no back button, the title scrolls to the top, and the clear-all icon
	 * runs onTabRefresh, which in notice mode clears the notices list.
	 */
	private void setNoticeMode() {
		BaseFlipperHead.Mode tiMode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setTitle("通知").setBackEnabled(false).setRefreshEnabled(true)
				.setTitleClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						returnTop();
					}
				}).build();
		tiMode.showRightAction = true;
		tiMode.rightIcon = getResources().getDrawable(R.drawable.news_tittle_clear_all);
		tiMode.rightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				onTabRefresh(tabType);
			}
		};
		if (getFlipperHead() != null && tiMode != null) {
			getFlipperHead().setMode(tiMode);
		}
	}

	/**
	 * Header for the all-news tab: the title scrolls to the top and the edit icon runs
	 * onTabRefresh for the current tab, which marks every news item read.
	 */
	private void setAllMode() {
		BaseFlipperHead.Mode tiMode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setBackEnabled(true).setRefreshEnabled(true)
				.setTitleClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						returnTop();
					}
				}).build();
		tiMode.showRightAction = true;
		tiMode.rightIcon = getResources().getDrawable(R.drawable.news_tittle_edit);
		tiMode.rightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				onTabRefresh(tabType);
			}
		};
		if (getFlipperHead() != null && tiMode != null) {
			getFlipperHead().setMode(tiMode);
		}
	}

	/**
	 * Only on tab 0 in notice mode with items shown: unread notices are reported to the server,
	 * then the adapter is emptied and the empty state shown.
	 */
	private void refreshNoticeList() {
		switch (tabType) {
		case 0:
			if (newsAdapter != null && newsAdapter.getCount() > 0
					&& contentType == -1111) {
				if (noticeVector != null && noticeVector.size() > 0) {
					clearNewsVector(noticeVector);
				}
				new Thread(new Runnable() {
					public void run() {
					}
				}).start();
				newsAdapter.clear();
				showEmptyStateIfNeeded();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only on tab 0 with items shown: marks the whole shared newsVector read locally and reports
	 * the unread items to the server.
	 */
	private void refreshNewsList() {
		switch (tabType) {
		case 0:
			if (newsAdapter != null && newsAdapter.getCount() > 0) {
				syncNewsVector(newsVector, this, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Header for the friend tab; its clear-all icon runs onTabRefresh(1), which toggles every
	 * check and deletes the checked requests.
	 */
	private void setFriendMode() {
		BaseFlipperHead.Mode tiMode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setBackEnabled(true).setRefreshEnabled(true)
				.setTitleClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						returnTop();
					}
				}).build();
		tiMode.showRightAction = true;
		tiMode.rightIcon = getResources().getDrawable(R.drawable.news_tittle_clear_all);
		tiMode.rightClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				onTabRefresh(tabType);
			}
		};
		if (getFlipperHead() != null && tiMode != null) {
			getFlipperHead().setMode(tiMode);
		}
	}

	/**
	 * Header for the birthday tab, with no right-hand action.
	 */
	private void setBirthdayMode() {
		BaseFlipperHead.Mode tiMode = new BaseFlipperHead.ModeBuilder()
				.setType(1).setBackEnabled(true).setRefreshEnabled(true)
				.setTitleClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						returnTop();
					}
				}).build();
		tiMode.showRightAction = false;
		if (getFlipperHead() != null && tiMode != null) {
			getFlipperHead().setMode(tiMode);
		}
	}

	/**
	 * Starts the list's pull-refresh animation when the list exists.
	 */
	private void resetListState() {
		if (this.listView != null)
			this.listView.startRefresh();
	}

	private static boolean isClickEnabled() {
		return SharedPrefHelper.getBoolean(clickKeyName, false);
	}

	/**
	 * Keeps only notice types (543, types for which isFeedType is true, 657, 651). Returns an
	 * empty Vector when the table is empty and null when reading fails.
	 */
	private Vector loadNoticesFromDb() {
		Vector v;
		try {
			Vector news = ((NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS)).getNews(activity);
			v = new Vector();
			if (news != null && news.size() > 0) {
				for (Object obj : news) {
					NewsItem item = (NewsItem) obj;
					if (item.getType() != 543
							&& !NewsConstant.isFeedType(item.getType())
							&& item.getType() != 657
							&& item.getType() != 651) {
						continue;
					}
					String noticeTemp = "notice db--->" + item;
					v.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			v = null;
		}
		return v;
	}

	/**
	 * Asks the server for news newer than the stored request time, limited to the listed types.
	 * Every response, even a null one, records the current time as the tab's pull time, stores any
	 * news_list through NewsPushService, reloads the database into the shared cache and sends
	 * message 0 so the adapter refreshes on the handler's thread.
	 */
	private void requestNewsFromServer() {
		ServiceProvider.getNewsList(new INetResponse() {
			public void onResponse(INetRequest request, JsonValue responseValue) {
				JsonObject response = responseValue instanceof JsonObject ? (JsonObject) responseValue : null;
				long time = System.currentTimeMillis();
				setPullUpdateTime(time);
				setLastUpdateTime(Long.valueOf(time));
				if (response != null && response.getJsonArray("news_list") != null) {
					NewsPushService.processNewsList(response.getJsonArray("news_list"), activity, false);
				}
				loadNewsFromDb();
				rebuildNewsCache();
				handler.sendEmptyMessage(0);
			}
		}, SharedPrefHelper.getLong("news_request_time", 0L),
				"16,17,18,19,26,27,28,36,129,142,166,167,168,170,171,172,173,174,175,196,197,256,216,217,501,502,537,543,100001,100002,100003,100004,100005,100040,100006,100007,100008,100009,100010,100011,100012,100013,100014,100015,100016,100017,100018,100019,100020,581,661,663,635,657,651",
				0, false);
	}

	/**
	 * Clicking the footer asks for the whole list: hideFooter keeps the footer hidden from then
	 * on, and needsReset makes refreshNewsAdapter pass that flag to the adapter.
	 */
	private void initFooter() {
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(
				R.layout.notic_add_more, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// show the whole news list instead of the first page
				hideFooter = true;
				needsReset = true;
				refreshNewsAdapter();
			}
		});
	}

	/**
	 * Shows the database copy when it has items and no pull-refresh is running; otherwise asks the
	 * server. newsLoaded is set before any server answer arrives, so a later onTabSelected
	 * redisplays instead of loading again.
	 */
	private void reloadAll() {
		loadNewsFromDb();
		if (cachedNews != null && cachedNews.size() > 0 && !refreshing) {
			String debug = "NEWS_TAB_TYPE_ALL2" + newsAdapter.getCount() + ";"
					+ newsVector.size();
			rebuildNewsCache();
			runOnUi(new Runnable() {
				public void run() {
					refreshNewsAdapter();
				}
			});
		} else {
			requestNewsFromServer();
		}

		newsLoaded.set(true);
	}

	/**
	 * A response without birthday_list keeps the previous items; in every case the adapter is
	 * refilled from birthdayItems and the pull ends on the UI thread. birthdayLoaded is set as
	 * soon as the request is sent.
	 */
	private void requestBirthday() {
		ServiceProvider.getBirthdays(new INetResponse() {
			public void onResponse(INetRequest request, JsonValue responseValue) {
				JsonObject response = responseValue instanceof JsonObject ? (JsonObject) responseValue : null;
				setPullUpdateTime(System.currentTimeMillis());
				JsonArray list = response == null ? null : response.getJsonArray("birthday_list");
				if (list != null) {
					birthdayItems = new ArrayList(java.util.Arrays.asList(list.toArray()));
				}
				runOnUi(new Runnable() {
					public void run() {
						if (birthdayAdapter != null && birthdayItems != null) {
							birthdayAdapter.clear();
							birthdayAdapter.addItems(birthdayItems);
						}
						refreshTab(isListEmpty(), birthdayChecked.booleanValue());
					}
				});
			}
		});
		birthdayLoaded.set(true);
	}

	/**
	 * Sends a delete for every item whose entry in the adapter's selection map is true, each also
	 * broadcast by deleteNewsItem, then removes the footer and refreshes; when none were selected
	 * a toast is shown instead.
	 */
	private void deleteSelectedNews() {
		int count = 0;
		StringBuffer newsIds = new StringBuffer("");
		Iterator iterator = newsAdapter.selectedItems.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (((Boolean) entry.getValue()).booleanValue()) {
				deleteNewsItem((NewsItem) entry.getKey(), true);
				newsIds.append(((NewsItem) entry.getKey()).getId())
						.append(",");
				count++;
			}
		}
		removeFooterView();

		if (count == 0) {
			Methods.showToast(getResources().getString(R.string.news_no_unread), false);
		}
		int l = newsAdapter.getCount();
		new Thread(new Runnable() {
			public void run() {
			}
		}).start();

		refreshNewsAdapter();
	}

	/**
	 * On tab 1 the list's own footer is hidden as well.
	 */
	final void showErrorMessage() {
		ErrorMessageUtils.attachCenteredToList(frame, listView);
		if (tabType == 1) {
			setFooterVisible(false);
		}
	}

	/**
	 * The type given here is replaced by the "mtype" argument when arguments are set.
	 */
	public static NewsContentFragment newInstance(int tabType) {
		return new NewsContentFragment(tabType);
	}

	/**
	 * Builds one item with the same mapping as the loop in mergeNewsList, including the push-time
	 * update and the parseLong rule for type 581.
	 */
	private static NewsFriendItem parseNewsFriendItem(JsonObject newItem) {
		NewsFriendItem newsItem = new NewsFriendItem();
		int type = (int) newItem.getNum("type");
		long id = NewsFactory.parseLastId(newItem);
		long sourceId = newItem.getNum("time");
		if (type == 256) {
			FriendItem usrItem = FriendFactory.parseNewFriend(newItem);
			newsItem.setItemId(id);
			newsItem.setState(0);
			newsItem.setTitle(usrItem.getRemark());
			newsItem.setTime(Long.valueOf(usrItem.getTime()));
			newsItem.setUserId(Long.valueOf(usrItem.getLastActiveTime()));
			newsItem.setUserName(usrItem.getName());
			newsItem.setHeadUrl(usrItem.getHeadUrl());
			newsItem.setCount(256);
			newsItem.setSourceId(sourceId);
			newsItem.setLabel(usrItem.getPinyin());
		} else if (type == 581) {
			newsItem.setItemId(id);
			newsItem.setState(0);
			newsItem.setTitle(newItem.getString("title") == null ? ""
					: newItem.getString("title"));
			newsItem.setTime(Long.valueOf(0L));
			newsItem.setUserId(Long.valueOf(Long.parseLong(NewsFactory
					.joinToString(newItem.getJsonArray("user_id")))));
			newsItem.setUserName(NewsFactory.joinToString(newItem
					.getJsonArray("user_name")));
			newsItem.setLabel(NewsFactory.joinToString(newItem
					.getJsonArray("type")));
			if (TextUtils.isEmpty(newsItem.getUserName())) {
				newsItem.setUserName(RenrenApplication.getInstance()
						.getResources().getString(R.string.friend_name_unknown));
			}
			newsItem.setHeadUrl(NewsFactory.joinToString(newItem
					.getJsonArray("head_url")));
			newsItem.setCount(581);
			newsItem.setSourceId(sourceId);
		}
		if (Variables.lastPushTime < sourceId) {
			Variables.lastPushTime = sourceId;
		}
		return newsItem;
	}

	/**
	 * Makes new NewsItem objects carrying only id, unread mark, time, user id, type, source id and
	 * title, so later changes to the originals do not reach the copies; null in gives null out.
	 */
	private static Vector copyNewsVector(Vector vector) {
		Vector newsCopy;
		if (vector == null) {
			newsCopy = null;
		} else {
			newsCopy = new Vector(vector.size());
			for (Object obj : vector) {
				NewsItem item = (NewsItem) obj;
				NewsItem copy = new NewsItem();
				copy.setId(item.getId());
				copy.setLatest(item.getLatest());
				copy.setTime(item.getTime());
				copy.setUserId(item.getUserId());
				copy.setType(item.getType());
				copy.setSourceId(item.getSourceId());
				copy.setTitle(item.getTitle());
				newsCopy.add(copy);
			}
		}
		return newsCopy;
	}

	/**
	 * Reports a single news source as read; the response is not examined.
	 */
	private static void removeNewsBySourceId(long sourceId) {
		ServiceProvider.readNewsById(new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		}, sourceId);
	}

	/**
	 * The server receives the fixed type 1 together with the id; the type argument is not sent.
	 */
	private static void removeNewsByIdAndType(long sourceId, int type) {
		String tag = "removeNewsByNewsId newsId = " + sourceId;
		ServiceProvider.removeNewsBySource(new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		}, sourceId, 1);
	}

	/**
	 * Sends the ignore request; the response is not examined and the buttons and item are left as
	 * they are.
	 */
	final void ignoreFriendRequest(long userId, Button button1, Button button2,
			Button button3, final NewsFriendItem item) {
		ServiceProvider.ignoreFriendRequest(userId, new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		}, false);
	}

	/**
	 * Counts unread (latest == 1) database items in two groups: notice types (543, types for which
	 * isFeedType is true, 657, 651, -1111) and everything else. The second count goes to
	 * Variables.pageIndex. Example: two unread items of type 543 and nothing else give pageIndex 0
	 * and, with the click flag set, unreadMessageCount 2. Any failure is printed and leaves the
	 * Variables fields unchanged from that point on.
	 */
	public static void countUnreadNews(Activity a) {
		try {
			int unreadNewsCount = 0;
			int unreadNoticeCount = 0;
			Vector v = ((NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS)).getNews(a);
			if (v != null) {
				Iterator iterator = v.iterator();
				while (iterator.hasNext()) {
					NewsItem item = (NewsItem) iterator.next();
					if (item.getType() != 543
							&& !NewsConstant.isFeedType(item.getType())
							&& item.getType() != 657
							&& item.getType() != 651
							&& item.getType() != -1111) {
						if (item.getLatest() == 1) {
							unreadNewsCount++;
						}
					} else {
						if (item.getLatest() == 1) {
							unreadNoticeCount++;
						}
					}
				}
			}
			String unreadNewsInfo = "数据苦未读书" + unreadNewsCount;
			Variables.pageIndex = unreadNewsCount;
			// A zero in-memory friend count is refilled from the stored value.
			if (Variables.unreadFriendCount == 0) {
				Variables.unreadFriendCount = getSavedFriendCount();
			}
			// The notice count is published only when no news is unread and the click flag stored
			// by saveClickKey is set.
			if (Variables.pageIndex == 0 && SharedPrefHelper.getBoolean(clickKeyName, false)) {
				Variables.unreadMessageCount = unreadNoticeCount;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void markNoticeReadAsync(final NewsItem item) {
		new Thread() {
			public void run() {
			}
		}.start();
	}

	/**
	 * refreshMay clears the suggestions when there are any (onRefresh has already removed them
	 * from friendNews), or else refreshes the request adapter. Without it, an empty list or
	 * onlyrefresh only ends loading, and otherwise the progress bar is dismissed and the adapter
	 * refreshed. In every case the next page of suggestions is requested and only the newly added
	 * ones are appended to friendNews.
	 */
	private void loadFriendNews(boolean onlyrefresh, boolean refreshMay) {
		if (refreshMay) {
			if (this.mayKnowList.size() > 0) {
				this.loadingMore = false;
				this.mayKnowList.clear();
				this.mayKnowIds.clear();
			} else if (this.friendNews.size() > 0) {
				this.requestNews();
			}
		} else if (onlyrefresh || this.friendNews.size() <= 0) {
			loadingMore = false;
		} else {
			if (hasProgressBar() && isProgressBarShowing()) {
				dismissProgressBar();
			}
			this.requestNews();
		}
		// Cleared before the request so the callback appends just this page's new suggestions.
		if (mayKnowNew == null) {
			mayKnowNew = new ArrayList();
		}
		mayKnowNew.clear();
		ServiceProvider.getMayKnowFriends(new INetResponse() {
			public void onResponse(INetRequest iNetRequest, JsonValue jsonObjectValue) {
				JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
				if (jsonObject != null) {
					addMayKnowFriends(jsonObject.getJsonArray("list"));
				}
				runOnUi(new Runnable() {
					public void run() {
						if (friendNews != null && mayKnowNew != null && mayKnowNew.size() > 0) {
							friendNews.addAll(mayKnowNew);
						}
						refreshFriendAdapter();
						loadingMore = false;
						if (listView != null) { // the requests' answer ends the pull and the load-more
							listView.refreshComplete();
							listView.loadMoreComplete();
						}
					}
				});
			}
		}, friendPage, pageSize, false);
	}

	/**
	 * Writes the time under the current tab's key; failures are printed and ignored.
	 */
	private void setPullUpdateTime(long updateTime) {
		try {
			pullUpdateDao = (PullUpdateTimeDAO) DAOFactory
					.getInstance().getDAO(
							DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
			if (tabType == 0) {
				PullUpdateTimeDAO.setUpdateTime(activity, "news_all",
						updateTime);
			}
			if (tabType == 1) {
				PullUpdateTimeDAO.setUpdateTime(activity, "news_friends",
						updateTime);
			}
			if (tabType == 2) {
				PullUpdateTimeDAO.setUpdateTime(activity, "news_birthday",
						updateTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same 635 mapping as refreshNewsById: type 300012 is removed as 635, type 502 as 502.
	 */
	private static void deleteNewsBySource(long sourceId, int type) {
		String tag = "removeNewsBySourceId id = " + sourceId;
		INetResponse resp = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
			JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
			}
		};
		if (type > 300000) {
			ServiceProvider.removeNewsBySource(resp, sourceId, 635);
		} else {
			ServiceProvider.removeNewsBySource(resp, sourceId, type);
		}
	}

	/**
	 * Type 543 is removed by its id, every other type by source id and type.
	 */
	private static void removeNewsItem(NewsItem item) {
		if (item.getType() == 543) {
			removeNewsById(item.getId());
		} else {
			deleteNewsBySource(item.getSourceId(), item.getType());
		}
	}

	public static void saveFriendCount(int cachedFriendCount) {
		SharedPrefHelper.putInt(friendKeyName, cachedFriendCount);
	}

	/**
	 * First visit to a tab loads its data; later visits redisplay what is held. Notice mode on tab
	 * 0 loads notices from the database, disables pulling and shows them. The other loads start
	 * the pull animation first, so the list shows progress until refreshTab or the handler ends
	 * it.
	 */
	protected void onTabSelected(int pos) {
		switch (pos) {
			case 0:
				StatisticsManager.notifyStatistics(1);
				if (contentType == -1111) {
					noticeVector = loadNoticesFromDb();
					String sizeTag = "notices.szie:" + noticeVector.size();
					listView.mDisabled = true;
					runOnUi(new Runnable() {
						public void run() {
							newsAdapter.updateData(noticeVector);
							showEmptyStateIfNeeded();
						}
					});
					break;
				}
				if (!newsLoaded.get()) {
					runOnUi(new Runnable() {
						public void run() {
							if (listView != null) {
								listView.startRefresh();
							}
						}
					});
					// With a positive savedPrefMode the database copy is shown and the server
					// asked, even when a cache exists; otherwise reloadAll decides between the
					// two.
					if (savedPrefMode > 0) {
						loadNewsFromDb();
						rebuildNewsCache();
						requestNewsFromServer();
						break;
					}
					reloadAll();
					break;
				}
				runOnUi(new Runnable() {
					public void run() {
						refreshNewsAdapter();
					}
				});
				break;
			case 1:
				StatisticsManager.notifyStatistics(1);
				// First visit to tab 1 cancels pending notifications and shows the database copy
				// before the server merge.
				if (!friendsLoaded.get()) {
					cancelNotifications();
					runOnUi(new Runnable() {
						public void run() {
							if (listView != null) {
								listView.startRefresh();
							}
						}
					});
					loadFriendsFromDb();
					loadFriendsList(true);
					break;
				}
				if (wasPaused) {
					loadFriendsList(true);
					wasPaused = false;
				}
				refreshFriendAdapter();
				listView.setSelection(listPosition);
				listView.invalidate();
				refreshTab(isListEmpty(), friendsChecked.booleanValue());
				break;
			case 2:
				StatisticsManager.notifyStatistics(1);
				if (!birthdayLoaded.get()) {
					runOnUi(new Runnable() {
						public void run() {
							if (listView != null) {
								listView.startRefresh();
							}
						}
					});
					requestBirthday();
					break;
				}
				// Refilled only when birthdays are held; an empty list leaves the adapter as it
				// is.
				if (birthdayItems != null && birthdayItems.size() > 0) {
					birthdayAdapter.clear();
					birthdayAdapter.addItems(birthdayItems);
					listView.setSelection(listPosition);
					listView.invalidate();
					birthdayLoaded.set(true);
				}
				refreshTab(isListEmpty(), birthdayChecked.booleanValue());
				break;
			default:
				break;
		}
	}

	/**
	 * Stores the flag that makes countUnreadNews publish the notice count.
	 */
	public static void saveClickKey(boolean enabled) {
		SharedPrefHelper.putBoolean(clickKeyName, enabled);
	}

	/**
	 * Creates the adapter for the tab and attaches it. On tab 0 the footer is added before
	 * setAdapter, since ListView before API level 19 accepts footers only at that point, and it is
	 * hidden until refreshNewsAdapter shows it; notice mode gets no footer.
	 */
	private void createAdapter(int type) {
		switch (type) {
		case 0:
			newsAdapter = new NewsListAdapter(null, null, null, activity, this, listView, 0, handler);
			showErrorMessage();
			initFooter();
			if (contentType != -1111) {
				listView.addFooterView(footerView);
			}
			footerView.setVisibility(View.GONE);
			listView.setAdapter(newsAdapter);
			break;
		case 1:
			requestAdapter = new FriendsRequestAdapter(activity, this, listView, null);
			showErrorMessage();
			listView.setAdapter(requestAdapter);
			placeholderItem = new NewsFriendItem();
			placeholderItem.setCount(256001);
			break;
		case 2:
			birthdayAdapter = new FriendsBirthdayListAdapter(null, null, null, activity, listView);
			showErrorMessage();
			listView.setAdapter(birthdayAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Refresh from the menu. Nothing happens while the progress bar shows; an empty list, or on
	 * tab 1 a list whose first row is a flagged suggestion, gives the empty toast instead.
	 * Otherwise onTabRefresh runs, which marks all news read on tab 0 and clears checked requests
	 * on tab 1; tab 2 always reaches onTabRefresh(2), which does nothing.
	 */
	@Override
	public final void refresh() {
		boolean needUpdate = false;
		if (this.tabType == 0) {
			int totalSize = newsVector != null ? newsVector.size() : 0;
			if (isProgressBarShowing()) {
				needUpdate = true;
			} else if (newsVector == null || totalSize == 0) {
				needUpdate = true;
				Methods.showToast(emptyTip, false);
			}
		} else if (this.tabType == 1) {
			int totalSize = friendNews != null ? friendNews.size() : 0;
			if (isProgressBarShowing()) {
				needUpdate = true;
			} else if (friendNews == null
					|| totalSize == 0
					|| ((NewsFriendItem) this.friendNews.get(0))
							.isFlagged()) {
				needUpdate = true;
				Methods.showToast(emptyTip, false);
			}
		}
		if (!needUpdate) {
			onTabRefresh(this.tabType);
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
	}

	/**
	 * Empties the shared vector and id set and refills both from cachedNews in database order, so
	 * every instance sees the new list; nulls are recreated on demand.
	 */
	public final void rebuildNewsCache() {
		if (newsIdSet != null) {
			newsIdSet.clear();
		}
		if (newsVector != null) {
			newsVector.clear();
		}
		if (cachedNews != null && cachedNews != null && cachedNews.size() > 0) {
			for (Iterator iterator = cachedNews.iterator(); iterator.hasNext();) {
				NewsItem item = (NewsItem) iterator.next();
				if (newsIdSet == null) {
					newsIdSet = new HashSet(50);
				}
				newsIdSet.add(item.getId());
				if (newsVector == null) {
					newsVector = new Vector(50);
				}
				newsVector.add(item);
				String cacheTag = "mNewsVector：" + newsVector.size()
						+ item.toString();
			}
		}
	}

	/**
	 * Drops the lists and load flags; afterwards onTabSelected, loadNewsFromDb and other methods
	 * that dereference them must not run on this instance.
	 */
	@Override
	public final void clearSessions() {
		if (friendNews != null) {
			friendNews.clear();
			friendNews = null;
		}
		if (birthdayItems != null) {
			birthdayItems.clear();
			birthdayItems = null;
		}
		if (null != newsLoaded) {
			newsLoaded = null;
		}
		if (null != friendsLoaded) {
			friendsLoaded = null;
		}
		if (null != birthdayLoaded) {
			birthdayLoaded = null;
		}
	}

	@Override
	public final void onLeave() {
	}

	/**
	 * A read failure is printed and leaves the previous cachedNews in place; the update time and
	 * newsLoaded are set in either case.
	 */
	public final synchronized void loadNewsFromDb() {
		try {
			cachedNews = ((NewsDAO) DAOFactory.getInstance().getDAO(
					DAOFactory.DAOTYPE.NEWS)).getNews(activity);
			if (cachedNews != null) {
				for (Object obj : cachedNews) {
					NewsItem item = (NewsItem) obj;
					String ds = "数据苦type=" + item.getType() + ";"
							+ item.getSufix() + ";" + item.getAppUrl();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long pullUpdateTime = getPullUpdateTime();
		setLastUpdateTime(Long.valueOf(pullUpdateTime));
		newsLoaded.set(true);
	}

	/**
	 * Clears friendNews, suggestions included, and inserts each stored item at the front, so
	 * database rows [X, Y, Z] become [Z, Y, X]. A DAO failure keeps the previous dbFriendNews.
	 */
	protected final synchronized void loadFriendsFromDb() {
		try {
			dbFriendNews = ((NewsFriendDAO) DAOFactory
					.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND))
					.getNewsFriends(activity);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		if (friendNews != null) {
			friendNews.clear();
		}
		if (dbFriendNews != null && dbFriendNews.size() > 0) {
			for (Iterator iterator = dbFriendNews.iterator(); iterator
					.hasNext();) {
				NewsFriendItem i = (NewsFriendItem) iterator.next();
				if (friendNews == null) {
					friendNews = new ArrayList();
				}
				friendNews.add(0, i);
			}
		}
		setLastUpdateTime(Long.valueOf(getPullUpdateTime()));
	}

	/**
	 * Only an adapter with no rows triggers this; the footer is hidden and the list's error view
	 * shown.
	 */
	public final void showEmptyStateIfNeeded() {
		String tag = "adapter---size==?" + newsAdapter;
		if (newsAdapter != null && newsAdapter.getCount() == 0) {
			if (footerView != null) {
				footerView.setVisibility(View.GONE);
			}
			ErrorMessageUtils.attachToList(frame, listView);
			ErrorMessageUtils.showErrorMessage(true, -1);
		}
	}

	/**
	 * While hideFooter is set the footer stays attached and is only hidden by the callers.
	 */
	public final void removeFooterView() {
		String footerTag = "removeFooterView:"
				+ hideFooter;
		if (footerView != null && listView != null && !hideFooter) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * Flips every entry and keeps the adapter's static checkedCount in step by adjusting only
	 * entries that change. Example: three entries, one checked, allChecked false: two increments,
	 * all three checked, count 3.
	 */
	public final void toggleFriendsChecked() {
		if (requestAdapter != null) {
			if (allChecked) {
				Iterator iterator = requestAdapter.checkedItems
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry) iterator
							.next();
					if (((Boolean) entry.getValue()).booleanValue()) {
						FriendsRequestAdapter.checkedCount--;
					}
					entry.setValue(Boolean.valueOf(false));
				}
			} else {
				Iterator iterator1 = requestAdapter.checkedItems
						.entrySet().iterator();
				while (iterator1.hasNext()) {
					Map.Entry entry1 = (Map.Entry) iterator1
							.next();
					if (!((Boolean) entry1.getValue()).booleanValue()) {
						FriendsRequestAdapter.checkedCount++;
					}
					entry1.setValue(Boolean.valueOf(true));
				}
			}
			allChecked = !allChecked;
			requestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only requests (count 256) and contacts (count 581) whose check is true are removed. The
	 * check is unboxed directly, so such an item with no entry in checkedItems throws
	 * NullPointerException.
	 */
	public final void deleteCheckedFriends() {
		int count = 0;
		StringBuffer newsIds = new StringBuffer("");
		ArrayList removeList = new ArrayList();
		NewsFriendItem newsFriendItem;
		for (Iterator iterator = friendNews.iterator(); iterator
				.hasNext();) {
			newsFriendItem = (NewsFriendItem) iterator
					.next();
			if ((256 == newsFriendItem.getCount() || 581 == newsFriendItem
					.getCount())
					&& ((Boolean) requestAdapter.checkedItems
							.get(newsFriendItem)).booleanValue()) {
				removeList.add(newsFriendItem);
				newsIds.append(newsFriendItem.getUserId()).append(",");
				count++;
			}
		}
		int checkedCount = removeList.size();
		if (requestAdapter != null) {
			// Adapter rows minus suggestions, taken before the adapter is refilled; when it equals
			// the number removed, every request was checked and onTabRefresh(1) runs the
			// toggle-and-delete pass again on what remains.
			int back = requestAdapter.getCount()
					- mayKnowList.size();

			if (count == 0) {
				Methods.showToast(getResources().getString(R.string.news_nothing_to_clear), false);
			}
			for (Iterator iterator1 = removeList.iterator(); iterator1
					.hasNext();) {
				newsFriendItem = (NewsFriendItem) iterator1
						.next();
				friendNews.remove(newsFriendItem);
				// Contacts (581) get only the removal call; requests (256) also get the ignore
				// request.
				if (581 != newsFriendItem.getCount()) {
					ignoreFriendRequest(newsFriendItem.getUserId().longValue(),
							null, null, null, newsFriendItem);
				}
				long id = newsFriendItem.getItemId();
				removeNewsByIdAndType(id, 1);
			}

			if (checkedCount == back) {
				onTabRefresh(1);
			}
			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
			allChecked = false;
			refreshFriendAdapter();
			refreshTab(isListEmpty(), false);
		}
	}

	/**
	 * Appends every held suggestion, so calling it twice lists them twice.
	 */
	public final void addMayKnows() {
		if (mayKnowList != null && mayKnowList.size() > 0) {
			friendNews.addAll(mayKnowList);
		}
	}

	/**
	 * Resets the static checked count first; with an empty friendNews the adapter keeps its old
	 * rows and only the tab refresh runs. requestAdapter exists only on tab 1.
	 */
	protected final synchronized void refreshFriendAdapter() {
		FriendsRequestAdapter requestAdapter = this.requestAdapter;
		FriendsRequestAdapter.initCheckedCount();
		if (friendNews != null && friendNews.size() > 0) {
			requestAdapter.replaceItems(friendNews);
		} else {
			refreshTab(isListEmpty(), false);
		}
	}

	/**
	 * Either marks the restored item read, or reloads newsVector with the hideFooter flag after a
	 * reset, or reloads it plainly. The footer is then hidden when the adapter has no main items,
	 * removed when newsVector is empty, and hidden and removed when the adapter shows every item
	 * or hideFooter is set. Example: adapter 20 rows of 40 keeps the footer; 40 of 40 removes it.
	 */
	protected final synchronized void refreshNewsAdapter() {
		if (newsVector != null && newsAdapter != null) {
			footerView.setVisibility(View.VISIBLE);
			if (hasRestoredItem) {
				newsAdapter.markItemRead(restoredItem);
				restoredItem = null;
				hasRestoredItem = false;
			} else if (this.needsReset) {
				String numberTag = "isaddnews;" + hideFooter;
				String listTag = "isAddNews:" + newsVector.size() + ";"
						+ hideFooter;
				newsAdapter.updateDataWithFlag(newsVector, hideFooter);
				this.needsReset = false;
			} else {
				String listTag = "isAddNews else" + newsVector.size();
				newsAdapter.updateData(newsVector);
			}
			String count = "NEWS_TAB_TYPE_ALL444::" + newsAdapter.getCount()
					+ ";" + newsVector.size() + ";;"
					+ newsAdapter.newsService.mainItems.size();
			if (newsAdapter.newsService.mainItems.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			if (newsVector == null || newsVector.size() == 0) {
				removeFooterView();
			}
			if (newsAdapter.getCount() == newsVector.size() || hideFooter) {
				footerView.setVisibility(View.GONE);
				removeFooterView();
			}
			if (tabType == 0) {
				refreshTab(isListEmpty(), allNoticeChecked.booleanValue());
				savedNewsCount = 0;
				syncSavedCounts();
			}
		}
	}

	protected final NewsListAdapter getNewsAdapter() {
		return newsAdapter;
	}

	/**
	 * An unknown tab reports empty.
	 */
	protected final boolean isListEmpty() {
		boolean bool = true;
		switch (tabType) {
		case 0:
			if (newsVector != null && newsVector.size() > 0) {
				bool = false;
			}
			break;
		case 1:
			if (friendNews != null && friendNews.size() > 0) {
				bool = false;
			}
			break;
		case 2:
			if (birthdayItems != null && birthdayItems.size() > 0) {
				bool = false;
			}
			break;
		default:
			break;
		}
		return bool;
	}

	/**
	 * Arguments are read first because the header, createAdapter and onTabSelected depend on
	 * tabType and contentType. The receivers registered here are released in onDestroyView. The
	 * adapter must exist before onTabSelected pushes data into it, and listPosition is restored
	 * before tabs 1 and 2 scroll to it.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		frame = (NewsFrame) inflater.inflate(R.layout.news_fragment_root,
				container, false);
		listView = (ScrollOverListView) this.frame.findViewById(R.id.pullDownListView);
		listView.setOnPullDownListener(this);
		listView.setDivider(null);
		listView.setItemsCanFocus(true);
		listView.setFadingEdgeLength(0);

		Bundle bundle = getArguments();
		if (bundle != null) {
			tabType = bundle.getInt("mtype", 0);
			String manaTag = "mTabType:" + tabType;
			boolArg = bundle.getBoolean("bool");
			String boolTag = "bool:" + boolArg;
			bundle.getInt("selectFragment", 0);
			contentType = bundle.getInt("type", -1);
		}
		if ((contentType != 0)
				&& (contentType == -1111)) {
			setNoticeMode();
		}
		if ((tabType == 0) && (!boolArg)) {
			setAllMode();
		}
		IntentFilter filter = new IntentFilter(actionNewsPush);
		activity.registerReceiver(pushReceiver, filter);
		IntentFilter synfI = new IntentFilter(syncNewsStatusKey);
		activity.registerReceiver(syncReceiver, synfI);
		// Entering the news screen zeroes the unread message count and snapshots the news and
		// friend counts into the static fields.
		Variables.unreadMessageCount = 0;
		NewsContentFragment.savedNewsCount = Variables.pageIndex;
		NewsContentFragment.savedFriendCount = Variables.unreadFriendCount;
		createAdapter(tabType);
		setRootView(frame);
		if (savedInstanceState != null) {
			this.listPosition = savedInstanceState.getInt("position");
		}
		onTabSelected(tabType);
		return frame;
	}

	/**
	 * Updates the buttons to done before the call; a null or non-object response rolls them back
	 * on the UI thread.
	 */
	public final void sendFriendRequest(long userId, final Button item, final Button mAddText,
			final Button unReadStateTextView, final NewsFriendItem friendItem) {
		updateFriendButtons(true, friendItem, item, mAddText, unReadStateTextView);
		ServiceProvider.addFriend(userId, new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue responseValue) {
				JsonObject response = responseValue instanceof JsonObject ? (JsonObject) responseValue : null;
				if (response == null) {
					runOnUi(new Runnable() {
						public void run() {
							updateFriendButtons(false, friendItem, item, mAddText,
									unReadStateTextView);
						}
					});
				} else {
					// The stored friends no longer hold them all: the next friends list asks the network.
					try {
						((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).clearFriendsList(activity);
					} catch (NotFoundDAOException e) {
					}
				}
			}
		}, false);
	}

	/**
	 * Same optimistic update and rollback without a third button; differs from
	 * sendFriendRequestFromNews only in passing 7 where that method passes 1.
	 */
	public final void sendFriendRequestWithNote(long userId, final Button item, final Button mAddText,
			final NewsFriendItem friendItem, String note) {
		updateFriendButtons(true, friendItem, item, mAddText, null);
		ServiceProvider.requestFriend(userId, "", new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue responseValue) {
				JsonObject response = responseValue instanceof JsonObject ? (JsonObject) responseValue : null;
				if (response == null) {
					runOnUi(new Runnable() {
						public void run() {
							updateFriendButtons(false, friendItem, item, mAddText, null);
						}
					});
				}
			}
		}, false, 0, 7, note);
	}

	/**
	 * Finds the item with this id and cancels its notification. With removeAll it is taken out of
	 * newsVector and the method returns. Otherwise the item is marked read in the adapter and
	 * locally, and refreshNewsAdapter marks the restored item once more; a missing adapter returns
	 * early, leaving the item pending for the next refresh.
	 */
	protected final void removeNewsFromList(long id, boolean removeAll) {
		if (newsVector != null) {
			int size = newsVector.size();
			for (int x = 0; x < size; x++) {
				NewsItem item = (NewsItem) newsVector.get(x);
				if (item.getId() == id) {
					notificationManager.cancel((int) id);
					if (removeAll) {
						newsVector.remove(x);
						return;
					}
					final NewsItem readItem = (NewsItem) newsVector.get(x);
					restoredItem = readItem;
					hasRestoredItem = true;
					if (newsAdapter == null) {
						return;
					}
					if (newsAdapter != null) {
						newsAdapter.markItemRead(readItem);
					}
					newsVector.set(x, readItem);
					readItem.clearLatest();
					new Thread(new Runnable() {
						public void run() {
						}
					}).start();
					refreshNewsAdapter();
					refreshTab(isListEmpty(), false);
				}
			}
		}
	}

	/**
	 * activity must be assigned before loadStrings, the notification manager and the preferences,
	 * which all read from it.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity = getActivity();
		// The click flag is reset on every creation, so the notice count is published by
		// countUnreadNews only after saveClickKey(true) is called again.
		SharedPrefHelper.putBoolean(clickKeyName, false);
		loadStrings();
		notificationManager = (NotificationManager) activity
				.getSystemService("notification");
		settings = activity.getSharedPreferences("setting", 0);
		refreshing = false;
		// Created here, on the main thread, so message 0 runs refreshNewsAdapter there even when
		// the server callback sends it from elsewhere.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					refreshNewsAdapter();
					refreshing = false;
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * With isDelete, type 543 is removed by id and the method returns with no broadcast; other
	 * types are removed by source. Without it, non-notice types are reported read by source, and
	 * notice types are removed by id and marked read here and in noticeVector. Every path except
	 * the 543 delete ends by broadcasting the item as JSON with the isDelete flag.
	 */
	public final void deleteNewsItem(NewsItem item, boolean isDelete) {
		if (isDelete) {
			if (item.getType() == 543) {
				removeNewsById(item.getId());
				return;
			}
			deleteNewsBySource(item.getSourceId(), item.getType());
		} else if (item.getType() != 543
				&& !NewsConstant.isFeedType(item.getType())
				&& item.getType() != 657
				&& item.getType() != 651
				&& item.getType() != -1111) {
			if (item.getType() == -1111) {
				item.clearLatest();
			} else {
				refreshNewsById(item.getSourceId(), item.getType());
			}
		} else {
			removeNewsById(item.getId());
			item.clearLatest();
			if (noticeVector != null && noticeVector.contains(item)) {
				((NewsItem) noticeVector.get(noticeVector.indexOf(item))).clearLatest();
			}
			markNoticeReadAsync(item);
		}
		Intent intent = new Intent();
		intent.putExtra("news_clear_data", NewsFactory.toJsonObject(item).toJsonString());
		intent.putExtra("isDelete", isDelete);
		intent.putExtra("from", "newsContentFragment_notification_cancel");
		intent.setAction(actionNewsPush);
		activity.sendBroadcast(intent);
	}

	/**
	 * The arguments do not change what runs: on the UI thread the host's news badge is refreshed
	 * and the list's pull and load-more are ended.
	 */
	protected final void refreshTab(boolean showMore, boolean havedone) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				notifyHostActivity();
				if (listView != null) { // the tab's answer ends the pull and the load-more
					listView.refreshComplete();
					listView.loadMoreComplete();
				}
			}
		});
	}

	/**
	 * Entry 0 clears contextNewsItem: it is dropped from noticeVector and, unless its type is
	 * -1111, deleted on the server, removed from the adapter, and followed by the empty-state and
	 * footer checks; -1111 items go through removeNoticeItem.
	 */
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			String tag = "clear NewsItem--->" + contextNewsItem;
			if (contextNewsItem != null) {
				if (noticeVector != null && noticeVector.contains(contextNewsItem)) {
					noticeVector.remove(contextNewsItem);
				}
				if (contextNewsItem.getType() != -1111) {
					deleteNewsItem(contextNewsItem, true);
					if (newsAdapter != null) {
						newsAdapter.removeItem(contextNewsItem);
					}
					new Thread(new Runnable() {
						public void run() {
						}
					}).start();
					showEmptyStateIfNeeded();
					if (newsAdapter != null && newsVector != null && newsVector.size() == 0) {
						removeFooterView();
					}
				} else {
					removeNoticeItem(contextNewsItem);
				}
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Any other host, or a missing desktop activity, leaves the badge unchanged.
	 */
	final void notifyHostActivity() {
		if (getActivity() != null && getActivity() instanceof DesktopActivity) {
			((DesktopActivity) getActivity()).refreshNewsCount();
		} else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity
				&& DesktopActivityManager.getInstance().getDesktopActivity() != null) {
			// The desktop under this screen holds the news count.
			DesktopActivityManager.getInstance().getDesktopActivity().refreshNewsCount();
		}
	}

	/**
	 * Same optimistic update and rollback as sendFriendRequestWithNote, passing 1 where that
	 * method passes 7.
	 */
	public final void sendFriendRequestFromNews(long userId, final Button item, final Button mAddText,
			final NewsFriendItem friendItem, String note) {
		updateFriendButtons(true, friendItem, item, mAddText, null);
		ServiceProvider.requestFriend(userId, "", new INetResponse() {
			@Override
			public void onResponse(INetRequest request, JsonValue responseValue) {
				JsonObject response = responseValue instanceof JsonObject ? (JsonObject) responseValue : null;
				if (response == null) {
					runOnUi(new Runnable() {
						public void run() {
							updateFriendButtons(false, friendItem, item, mAddText, null);
						}
					});
				}
			}
		}, false, 0, 1, note);
	}

	/**
	 * Switches this fragment's tab and applies the header directly through getFlipperHead, always
	 * returning null. Tab 0 also removes the footer when every item is shown; tab 1 zeroes the
	 * unread friend count in memory and in preferences.
	 */
	@Override
	public final BaseFlipperHead.Mode getMode(int type) {
		switch (type) {
		case 0:
			this.tabType = 0;
			setAllMode();
			if (newsAdapter != null
					&& newsVector != null
					&& (newsAdapter.getCount() == newsVector
							.size() || hideFooter)) {
				footerView.setVisibility(View.GONE);
				removeFooterView();
			}
			break;
		case 1:
			this.tabType = 1;
			Variables.unreadFriendCount = 0;
			SharedPrefHelper.putInt(friendKeyName, 0);
			setFriendMode();
			break;
		case 2:
			this.tabType = 2;
			BaseFlipperHead.Mode birthdayMode = new BaseFlipperHead.ModeBuilder().setType(1)
					.setBackEnabled(true).setRefreshEnabled(true)
					.setTitleClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							returnTop();
						}
					}).build();
			birthdayMode.showRightAction = false;
			if (getFlipperHead() != null && birthdayMode != null) {
				getFlipperHead().setMode(birthdayMode);
			}
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Tab 0 in notice mode clears the notices list and sets contextReset so onDestroyView does not
	 * report them again. Otherwise tab 0 marks every news item read locally and on the server,
	 * broadcasts news_all_cancel and marks the adapter read, keeping the full-list mode through
	 * needsReset. Tab 1 toggles every check, then deletes what is checked: with allChecked false
	 * every request is removed, with it true nothing is and the toast shows.
	 */
	protected final void onTabRefresh(int tabType) {
		switch (tabType) {
			case 0:
				DesktopActivity.isPending = true;
				if (contentType == -1111) {
					refreshNoticeList();
					contextReset = true;
					break;
				}
				refreshNewsList();
				Intent intent = new Intent();
				intent.putExtra("from", "news_all_cancel");
				intent.setAction(actionNewsPush);
				RenrenApplication.getInstance().sendBroadcast(intent);
				String numberTag = "changeMode;" + hideFooter;
				if (hideFooter) {
					needsReset = true;
				}
				if (newsAdapter != null) {
					newsAdapter.markAllRead();
				}
				break;
			case 1:
				toggleFriendsChecked();
				deleteCheckedFriends();
				Variables.unreadFriendCount = 0;
				SharedPrefHelper.putInt(friendKeyName, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", listPosition);
	}

	/**
	 * When contacts upload is enabled, type 581 is requested along with 256. Only items newer than
	 * lastPushTime are asked for; the response is merged, the pull time recorded and suggestions
	 * loaded. A non-zero unread friend count is zeroed and notifications cancelled as soon as the
	 * request is sent.
	 */
	protected final void loadFriendsList(final boolean refreshMay) {
		INetResponse retHandler = new INetResponse() {
			public void onResponse(INetRequest req, JsonValue jsonObjectValue) {
				JsonObject jsonObject = jsonObjectValue instanceof JsonObject ? (JsonObject) jsonObjectValue : null;
				if (jsonObject != null) {
					mergeNewsList(jsonObject);
				}
				setPullUpdateTime(System.currentTimeMillis());
				loadFriendNews(false, refreshMay);
			}
		};
		if (settings.getBoolean("isContactUpload", true)) {
			ServiceProvider.getFriendNews(retHandler, "256,581", 4, Variables.lastPushTime);
		} else {
			ServiceProvider.getFriendNews(retHandler, "256", 4, Variables.lastPushTime);
		}
		if (Variables.unreadFriendCount != 0) {
			Variables.unreadFriendCount = 0;
			cancelNotifications();
		}
	}

	/**
	 * Shows or hides the list's own footer, not footerView.
	 */
	protected final void setFooterVisible(boolean showAddMores) {
		String footerTag = "getMayKnows showAddMore = " + showAddMores;
		if (listView != null) {
			if (showAddMores) {
				listView.setShowFooter();
			} else {
				listView.setHideFooter();
			}
		}
	}

	/**
	 * Pull-down refresh. Tab 0 sets refreshing so reloadAll goes to the server, and keeps the
	 * full-list mode when hideFooter is set. Tab 1 restarts suggestion paging at 1 and reloads
	 * requests from the database, then the server. Tab 2 asks the server for birthdays.
	 */
	@Override
	public final void onRefresh() {
		String tag = "mTabType" + tabType;
		switch (tabType) {
		case 0:
			refreshing = true;
			forceRefresh = true;
			String footterTag = "onRefresh;" + hideFooter;
			if (hideFooter) {
				needsReset = true;
			}
			reloadAll();
			break;
		case 1:
			friendPage = 1;
			forceRefresh = true;
			friendNews.removeAll(mayKnowList);
			loadFriendsFromDb();
			loadFriendsList(true);
			break;
		case 2:
			forceRefresh = true;
			requestBirthday();
			break;
		default:
			break;
		}
	}

	/**
	 * Only tab 1 pages: the next page of suggestions is fetched and appended.
	 */
	@Override
	public final void onLoadMore() {
		if (tabType == 1) {
			friendPage++;
			loadFriendNews(true, false);
		}
	}

	/**
	 * Broadcasts a request to clear the news notification and red point each time the fragment
	 * starts; notice mode re-applies its header.
	 */
	@Override
	public final void onStart() {
		synchronized (this) {
		}
		Intent intent = new Intent();
		intent.putExtra("from", "clear_red_point");
		intent.putExtra("clear_chat_notification", false);
		intent.putExtra("clear_news_notification", true);
		intent.setAction(actionNewsPush);
		activity.sendBroadcast(intent);
		super.onStart();
		if (contentType != 0 && contentType == -1111) {
			setNoticeMode();
		}
	}

	@Override
	public void returnTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	/**
	 * On tab 1 with the bool argument set, the friend header is put back when the fragment stops.
	 */
	@Override
	public final void onStop() {
		super.onStop();
		if (this.boolArg && tabType == 1) {
			setFriendMode();
		}
		synchronized (this) {
		}
	}

	/**
	 * Detaches the adapter and drops view references so the list and frame can be collected. In
	 * notice mode, unless onTabRefresh already cleared the notices, their unread items are
	 * reported to the server before the receivers are released.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (this.listView != null) {
			this.listView.setAdapter(null);
			this.listView = null;
		}
		if (this.frame != null) {
			this.frame = null;
		}
		if (hasProgressBar()) {
			dismissProgressBar();
		}
		if (contentType == -1111 && !contextReset && this != null
				&& noticeVector != null && newsAdapter != null) {
			syncNewsVector(noticeVector, this, true);
		}
		// Both receivers are registered in onCreateView and released here; the try absorbs the
		// exception thrown when a receiver is no longer registered.
		try {
			activity.unregisterReceiver(pushReceiver);
			activity.unregisterReceiver(syncReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
