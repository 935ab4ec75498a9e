/*
 * Shows a paged, pull-to-refresh news feed in one of several kinds. Each kind is named by a
 * comma-separated string of type codes held in mType, and the special-concern kind also needs the
 * isSpecialConcern flag. Every kind keeps its own event list, id set, page counter and refresh
 * time. feedEvents and feedIds point at the current kind's pair, so switching kinds swaps what the
 * adapter shows while the other kinds' rows stay in memory. A load runs requestFeedData on a new
 * thread; its response is matched against the current kind, parsed, written to that kind's local
 * cache through NewsfeedDAO, then posted to handler, where rows are appended and the list's
 * refresh, load-more and footer states are settled. Receivers registered in onCreate handle
 * deletions, update counts, voice counts, connectivity and sharing to chat until releaseListView
 * unregisters them, and a timer asks for a location ten seconds after creation so nearby group ids
 * can be compared with new ones.
 */
package com.meltavex.mobile.android.newsfeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.chat.FeedShareDialog;
import com.meltavex.mobile.android.contact.ContactObserveService;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.network.talk.db.LbsGroupDao;
import com.meltavex.mobile.android.network.talk.db.module.NearbyGroup;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.db.module.Room;
import com.meltavex.mobile.android.network.talk.db.module.Session;
import com.meltavex.mobile.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.mobile.android.newsfeed.item.NewsFeedFrameLayout;
import com.meltavex.mobile.android.service.GetVoiceIdReceiver;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.AdWebView;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.MiniPublishFragment;
import com.meltavex.mobile.android.utils.DisplayUtil;
import com.meltavex.mobile.android.utils.FileTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.CoverView;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.publisher.InputPublisherActivity;
import com.meltavex.mobile.android.soundUGCPublisher.SoundPublisher;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The annotation refers to returnTop by a string, so renaming that method needs this string
 * changed with it. Pull-down and load-more gestures on the ScrollOverListView arrive through
 * onRefresh and onLoadMore, and feedFrame.setOnClick(this) lets the feed frame call back into this
 * fragment.
 */
@BackTop(method = "returnTop")
@SuppressLint("ValidFragment")
public class NewsfeedContentFragment extends MiniPublishFragment implements NewsFeedFrameLayout.OnClickListener,
        FragementContainer.SwitchItem, ScrollOverListView.OnPullDownListener {

    /**
     * Kinds are told apart only by equals on these code strings, so each constant must stay
     * distinct from the others. loadCachedFeed, clearFeedCache, saveFeedCache and removeFeedById
     * repeat the same strings as literals, so editing a constant means editing those literals too.
     */
    private static String N_SPECIAL_NEWSFEED = "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023";
    /**
     * Height-to-width ratio of the ad header: an adWidth of 720 gives (int)(720 * 0.15625) = 112,
     * and 1080 gives (int)168.75 = 168.
     */
    private static final float CONST_RATIO = 0.15625f;
    private static String N_USER_GUIDE = "USER_GUIDE";
    private static String N_SHOW_GUIDE = "SHOW_GUIDE";
    /**
     * Each of these strings is both a titleMap key and the filter sent with the feed request when
     * it is the current kind.
     */
    private static String BLOGS_TYPE = "601,2012";
    private static String LOCATION_TYPE = "1101,1104";
    private static String PHOTO_TYPE = "701,709,2013";
    private static String STATUS_TYPE = "502,2008";
    private static String SPECIAL_CONCERN_TYPE = "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023";
    private static String FRIEND_CONTENT_TYPE = "102,103,104,107,110,501,502,504,601,701,709,1101,1104";
    /**
     * Default kind: the constructor stores it as the "newsfeed_type" argument, and onCreate falls
     * back to it when that argument is empty.
     */
    private static String ALL_NEWS_TYPE = "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216";
    /**
     * Read by onRefresh to pick adPlace, where 0 selects the default slot; onResume sets it back
     * to 0 when it deletes the stored ad.
     */
    public static int adIndex;
    /**
     * Static, so it outlives this instance; onResume consumes it once by deleting the stored ad
     * file and marking adClosed, and initAdHeader falls back to the default slot while it is set.
     */
    public static boolean needClearAd = false;
    /**
     * Loaded from prefs in loadLocationPrefs; onCreate shows the new-group icon only while less
     * than groupIconTimeout has passed since this time.
     */
    static long lastLocationTime = 0;
    /**
     * Set when onResume clears the ad; switchFeedType reads it when deciding the ad layout.
     */
    static boolean adClosed;
    public static int listState = 0;
    /**
     * Computed in showAdPopup: the width comes from CoverView.coverWidth or the screen width, and
     * the height is two thirds of the width.
     */
    static int adPopupWidth = 0;
    static int adPopupHeight = 0;
    /**
     * One day in milliseconds, 86,400,000, used by requestFeedData to detect a day change since
     * refreshFeedTime.
     */
    static long dayMillis = 24 * 60 * 60 * 1000;
    private static String TAG = "tz_NewsfeedContentFragment";

    /**
     * Code string of the kind being shown. Every per-kind selector compares it with equals; a
     * string matching no constant gets a fresh list and set, page 1, refresh time 0 and no cache.
     */
    protected String mType = null;

    /**
     * The receiver fields are created in registerFeedReceivers and registerConnectivityReceiver
     * during onCreate; releaseListView unregisters each one that is non-null.
     */
    private BroadcastReceiver deleteFeedReceiver = null;

    private BroadcastReceiver updateFeedReceiver = null;

    private BroadcastReceiver feedToTalkReceiver = null;

    /**
     * Captured in onCreate before super.onCreate runs, because receivers, preferences and dialogs
     * all use it from then on.
     */
    Activity activity;
    LayoutInflater inflater;

    /**
     * Rebuilt by every parseFeedItems call and then written by saveFeedCache in the same response,
     * so it only ever holds the items of the latest page chosen for caching.
     */
    List cacheItems = new ArrayList();

    /**
     * One event list per kind, switched into feedEvents by getFeedItemList; a kind's rows survive
     * while another kind is shown.
     */
    List allEvents = new ArrayList();
    List friendEvents = new ArrayList();
    List specialEvents = new ArrayList();
    List statusEvents = new ArrayList();
    List placeEvents = new ArrayList();
    List blogEvents = new ArrayList();
    List photoEvents = new ArrayList();

    List shareEvents = new ArrayList();
    /**
     * Not a copy: it is the current kind's list object itself, so adding to or clearing it changes
     * that kind's list directly.
     */
    List feedEvents;
    /**
     * Same object as the current kind's id set; isItemShown checks it, so a row already in the
     * kind is never added twice.
     */
    Set feedIds;

    /**
     * Item ids of the rows held in each kind's list, kept in step by appendFeedItems,
     * clearFeedItems and removeFeedById.
     */
    private Set allIds = new HashSet();
    private Set friendIds = new HashSet();
    private Set specialIds = new HashSet();
    private Set blogIds = new HashSet();
    private Set photoIds = new HashSet();
    private Set placeIds = new HashSet();
    private Set statusIds = new HashSet();
    private Set shareIds = new HashSet();

    /**
     * Per-kind page counters, starting at 1. The all-news kind has two (allRankPage for feedRank
     * 1, allTimePage for feedRank 0), so each ranking keeps its own paging.
     */
    private int allRankPage = 1;
    private int friendPage = 1;
    private int specialPage = 1;
    private int statusPage = 1;
    private int sharePage = 1;
    private int placePage = 1;
    private int photoPage = 1;
    private int blogPage = 1;

    private int allTimePage = 1;

    /**
     * Filled from the default display in onCreate and again in showFeedTypeMenu, so the menu uses
     * the size at the time it opens.
     */
    private DisplayMetrics metrics = new DisplayMetrics();

    /**
     * The allRank*, allTime* and other menu view fields are bound each time the menu is inflated;
     * allRank* come from the ids without the _rank suffix and allTime* from the ids with it.
     */
    private TextView allRankText;
    private ImageView allRankIcon;
    private ImageView allRankCheck;

    private TextView specialText;
    private ImageView specialIcon;
    private ImageView specialCheck;

    private TextView statusText;
    private ImageView statusIcon;
    private ImageView statusCheck;

    private TextView photoText;
    private ImageView photoIcon;
    private ImageView photoCheck;

    private TextView placeText;
    private ImageView placeIcon;
    private ImageView placeCheck;

    private TextView shareText;
    private ImageView shareIcon;
    private ImageView shareCheck;

    private TextView blogText;
    private ImageView blogIcon;
    private ImageView blogCheck;

    private TextView allTimeText;
    private ImageView allTimeIcon;
    private ImageView allTimeCheck;
    private LinearLayout allTimeLayout;

    private TextView friendText;
    private ImageView friendIcon;
    private ImageView friendCheck;

    /**
     * Replaced by a new dialog on every feed-to-talk broadcast.
     */
    private FeedShareDialog shareDialog;

    /**
     * A single-shot task on a single Timer; once cancelled, a Timer takes no more tasks, which is
     * why the cancel paths also set the field to null.
     */
    private TimerTask locationTimeoutTask = new NewsFragmentTimerTask();
    private Timer locationTimer = new Timer();
    /**
     * Persisted as "refreshFeedTime" in MY_PREF and updated only for all-news requests, so the
     * day-change test survives restarts.
     */
    long refreshFeedTime;
    /**
     * Set each time a feed request is sent.
     */
    long requestTime;
    private BroadcastReceiver voiceCountReceiver = null;
    private BroadcastReceiver voiceIdReceiver = null;
    private BroadcastReceiver connectivityReceiver = null;
    ScrollOverListView listView = null;
    /**
     * Created in initListView with this fragment and the list, and given each kind's event list
     * through updateItems.
     */
    NewsfeedAdapter adapter = null;
    private ListViewScrollListener scrollListener;

    /**
     * True during a pull refresh: set by onRefresh and cleared by onLoadMore and switchFeedType.
     * While true, parsed items are always cached and the old cache is cleared first.
     */
    boolean isRefresh = false;
    /**
     * Set by onLoadMore; while true, parsed items are not added to cacheItems, so load-more pages
     * never reach the local cache.
     */
    boolean isLoadMore = false;

    /**
     * Makes the next response empty the current kind's list on the UI thread before appending; it
     * resets itself there, so only one response clears.
     */
    boolean needClear = false;
    boolean isFromCache = false;

    /**
     * Together with mType, marks the special-concern kind; the all-news selectors require it to be
     * false, so it must be set before any selector runs.
     */
    boolean isSpecialConcern = false;
    /**
     * Read from prefs under Variables.lastUpdateTime + "feedRank". Only 0 and 1 have all-news page
     * counters; with any other value getPageIndex gives 1 and setPageIndex stores nothing for that
     * kind.
     */
    int feedRank;

    /**
     * Static; set by the update broadcast when new feeds exist and consumed by the next
     * switchFeedType.
     */
    public static boolean refreshPending;

    /**
     * Per-kind time of the last answered request, written by setLastRefreshTime and read by
     * getLastRefreshTime.
     */
    long allRefreshTime;
    long friendRefreshTime;
    long specialRefreshTime;
    long statusRefreshTime;
    long photoRefreshTime;
    long placeRefreshTime;
    long shareRefreshTime;
    long blogRefreshTime;

    /**
     * Dimension added below the action bar and status bar to place the ad popup.
     */
    int adsTopOffset;

    FrameLayout adLayout;
    AdWebView adWebView;
    ProgressBar adProgress;

    /**
     * adPopupTop = actionBarHeight + statusBarHeight + adsTopOffset, and adPopupFullHeight is the
     * screen height below that point.
     */
    int adPopupTop;
    int adPopupFullHeight;
    int statusBarHeight;

    /**
     * Set when the user taps the ad's close button; switchFeedType takes it into account.
     */
    boolean adClosedByUser = false;
    /**
     * Persisted under Variables.lastUpdateTime + "newGroupIconIsShowing" by the right-icon click
     * and changeChatBubbles, and loaded again in loadLocationPrefs.
     */
    boolean newGroupIconShowing = false;

    /**
     * Makes changeChatBubbles reset the new-group icon only once; the right-icon click sets it
     * back to false.
     */
    boolean newGroupIconSet = false;

    /**
     * Loaded with default -1, which differs from feedRank's default 0, so the first
     * pending-refresh switch sees the ranks as different.
     */
    private int lastFeedRank = 0;

    /**
     * Localized titles loaded in onCreate; currentTitle is the one shown in the header for mType.
     */
    String currentTitle;
    String allTitle;
    String friendTitle;
    String specialTitle;
    String statusTitle;
    String photoTitle;
    String placeTitle;
    String shareTitle;
    String blogTitle;
    String feedStartText;
    private View.OnClickListener menuClickListener;
    private View.OnClickListener adClickListener;

    /**
     * A new menu view and popup are made on every showFeedTypeMenu call; a kind switch or
     * configuration change dismisses the popup.
     */
    private View menuView;
    PopupWindow menuPopup;

    private FrameLayout contentFrame;

    /**
     * Root view from createContentView; initListView empties it and adds feedFrame back in.
     */
    private LinearLayout contentLayout;

    NewsFeedFrameLayout feedFrame;

    private View tipsView;
    private TipsPopWindow tipsPopWindow;

    /**
     * Loaded with repeat count -1 (infinite) and a linear interpolator, so it turns at a steady
     * speed until stopped.
     */
    private Animation rotateAnimation;

    /**
     * Built by initAdHeader with adWidth from the shorter screen side and adHeight from
     * CONST_RATIO.
     */
    private View adHeaderView;
    private int adWidth;
    private int adHeight;

    /**
     * Shared loader obtained from ImageLoaderManager; loadImage checks its memory cache before
     * loading asynchronously.
     */
    private ImageLoader imageLoader;

    /**
     * Maps each kind's code string to its title; a code string that is not a key yields null.
     */
    private HashMap titleMap;

    PopupWindow adPopup;
    ImageView adCloseButton;

    // 新群组图标的显示时长
    long groupIconTimeout = 10 * 60 * 1000L;
    /**
     * Dimension read in loadAdPrefs; used to position both the ad popup and the type menu below
     * the action bar.
     */
    int actionBarHeight;
    /**
     * Screen density, sent with the ad request in loadAdData.
     */
    float density;

    long loadStartTime;
    /**
     * Slot id sent with the ad request; initAdHeader and onRefresh each pick one of two slot ids.
     */
    String adPlace;
    private String adContent;

    /**
     * Slot 0 receives requestFeedData's return value and slot 1 receives loadAdData's, both
     * written from the loader thread.
     */
    INetRequest[] requests = new INetRequest[2];

    /**
     * Separate preference file "dialog"; onPause clears every key in it on each pause.
     */
    SharedPreferences dialogPrefs;
    SharedPreferences.Editor dialogEditor;

    /**
     * Reset by each loadAdData call and set when handleAdItem meets a position-3 ad;
     * switchFeedType reads it.
     */
    boolean adReady = false;

    Handler uiHandler = new Handler() {
    };

    /**
     * A Handler made with no Looper binds to the thread that creates the fragment. Network, timer
     * and image callbacks post to it so their view work runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Created by initLocation; onDestroy and the location dialogs stop it.
     */
    BaseLocationImpl location;
    /**
     * Restored from prefs as strings and parsed to doubles; the current coordinates start out
     * equal to the last saved ones.
     */
    double lastLon = 0;
    double lastLat = 0;
    double currentLon = 0;
    double currentLat = 0;

    /**
     * Ids of nearby groups from LbsGroupDao, appended on each successful locate.
     */
    ArrayList nearbyGroupIds = new ArrayList();
    /**
     * Group ids collected by parseGroupIds; a non-empty list lets changeChatBubbles reset the icon
     * and hasUnseenGroup report unseen groups.
     */
    ArrayList newGroupIds = new ArrayList();

    /**
     * Only a JSON array is parsed into group ids; any other response value is ignored.
     */
    INetResponse netResponse = new INetResponse() {
        public void onResponse(INetRequest request, JsonValue value) {
            if (value instanceof JsonArray) {
                parseGroupIds((JsonArray) value);
            }
        }
    };

    /**
     * Kept so setListScrollListener can apply it when the list exists. initListView installs it
     * and then replaces it with scrollListener in the same pass.
     */
    private AbsListView.OnScrollListener externalScrollListener = null;

    /**
     * 0 opens the ad popup at two thirds of its width in height, 1 opens it at full height below
     * adPopupTop; persisted by handleAdItem.
     */
    int adFullScreenType = 0;
    boolean adGoH5 = false;

    PullUpdateTimeDAO pullUpdateTimeDAO;

    /**
     * MY_PREF file; several keys are prefixed with Variables.lastUpdateTime, so their values are
     * stored separately per that prefix.
     */
    SharedPreferences prefs;
    /**
     * One Mode object returned by getFlipperMode and getMode and mutated in place by the badge and
     * icon methods, so changes show up wherever the container holds it.
     */
    BaseFlipperHead.Mode headMode;

    /**
     * Stores the all-news kind as the default argument; a caller that sets other arguments before
     * onCreate chooses another kind through "newsfeed_type" and "isRefresh".
     */
    public NewsfeedContentFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("newsfeed_type", ALL_NEWS_TYPE);
        setArguments(bundle);
    }

    /**
     * Order matters here: the activity and metrics are read before super.onCreate, the titles and
     * titleMap must exist before currentTitle is looked up, and loadLocationPrefs must run before
     * the icon check that reads its values.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Page size 20 matches the size sent in requestFeedData and the full-page threshold there.
        NewsfeedEvent.pageSize = 20;
        mType = ALL_NEWS_TYPE;

        activity = getActivity();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;

        super.onCreate(bundle);
        Application application = RenrenApplication.getContext();
        RenrenApplication.getContext();
        dialogPrefs = application.getSharedPreferences("dialog", Context.MODE_PRIVATE);
        dialogEditor = dialogPrefs.edit();

        // The host is cast to DesktopActivity, so a different host activity throws
        // ClassCastException here.
        Variables.setDesktop((DesktopActivity) getActivity());
        setHasOptionsMenu(true);
        prefs = activity.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // Both ranks are read under the Variables.lastUpdateTime prefix, so they are kept
        // separately for each value of that prefix.
        feedRank = prefs.getInt(Variables.lastUpdateTime + "feedRank", 0);
        lastFeedRank = prefs.getInt(Variables.lastUpdateTime + "lastFeedRank", -1);

        final Activity atyActivity = getActivity();
        Resources resources = atyActivity.getResources();
        allTitle = resources.getString(R.string.newsfeed_actionbar_all_newsfeed);
        friendTitle = resources.getString(R.string.newsfeed_actionbar_friend_status);
        specialTitle = resources.getString(R.string.newsfeed_actionbar_special_newsfeed);
        statusTitle = resources.getString(R.string.newsfeed_actionbar_status);
        photoTitle = resources.getString(R.string.newsfeed_actionbar_photo);
        placeTitle = resources.getString(R.string.newsfeed_actionbar_location);
        shareTitle = resources.getString(R.string.newsfeed_actionbar_share);
        blogTitle = resources.getString(R.string.newsfeed_actionbar_blog);
        feedStartText = resources.getString(R.string.newsfeed_item_newsfeed_start);

        titleMap = new HashMap();
        currentTitle = allTitle;
        titleMap.put(ALL_NEWS_TYPE, allTitle);
        titleMap.put(FRIEND_CONTENT_TYPE, friendTitle);
        titleMap.put(SPECIAL_CONCERN_TYPE, specialTitle);
        titleMap.put(STATUS_TYPE, statusTitle);
        titleMap.put(PHOTO_TYPE, photoTitle);
        titleMap.put(LOCATION_TYPE, placeTitle);
        titleMap.put(N_SPECIAL_NEWSFEED, shareTitle);
        titleMap.put(BLOGS_TYPE, blogTitle);
        isRefresh = false;
        isLoadMore = false;
        requestTime = 0;
        // Restores the last all-news request time, so a restart still counts as a first refresh
        // after a day change.
        refreshFeedTime = prefs.getLong("refreshFeedTime", 0);
        refreshPending = false;

        // Arguments override the defaults: a missing or empty "newsfeed_type" keeps the all-news
        // kind, and "isRefresh" also sets needClear, so the first response replaces the list.
        Bundle extras = getArguments();
        if (extras != null) {
            mType = extras.getString("newsfeed_type");
            if (TextUtils.isEmpty(mType)) {
                mType = ALL_NEWS_TYPE;
            }
            // Only the special-concern code string switches isSpecialConcern on; other kinds leave
            // it false.
            if (SPECIAL_CONCERN_TYPE.equals(mType)) {
                isSpecialConcern = true;
                SpecialAttentionFeedPushManager.shouldShowSpecialTip(prefs);
            }
            // A kind string not in titleMap leaves currentTitle null, and that null becomes the
            // header title.
            currentTitle = (String) titleMap.get(mType);
            isRefresh = extras.getBoolean("isRefresh", false);
            needClear = isRefresh;
            String refreshLog = "isRefresh " + isRefresh;
        }

        if (prefs.getBoolean("isContactUpload", true)) { // 开启手机通讯录监听的服务
            activity.startService(new Intent(activity, ContactObserveService.class));
        }
        // Tapping the header title opens the type menu; the right icon starts as the switcher-off
        // drawable and may be replaced below by the new-group icon.
        headMode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(currentTitle).setShowBack(true).setShowArrow(true)
                .setTitleClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showFeedTypeMenu();
                    }
                })
                .setBackDrawable(atyActivity.getResources().getDrawable(R.drawable.flipper_head_return_btn))
                .setRightIcon(atyActivity.getResources().getDrawable(R.drawable.common_display_switcher_off))
                .setRightClick(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tapping the right icon puts the default drawable back and persists the
                        // not-showing state, so the new-group icon stays hidden after a restart.
                        headMode.rightIcon = atyActivity.getResources().getDrawable(R.drawable.common_display_switcher_off);
                        newGroupIconShowing = false;
                        newGroupIconSet = false;
                        prefs.edit().putBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", newGroupIconShowing).commit();
                    }
                }).build();

        // Receivers are registered before any view exists, so their handlers run against whatever
        // list state exists when a broadcast arrives.
        registerFeedReceivers();
        imageLoader = ImageLoaderManager.getLoader(2, atyActivity);
        registerConnectivityReceiver();
        loadLocationPrefs();

        // Example: a last location time five minutes ago gives 300,000 ms, below the 600,000 ms
        // timeout, so the new-group icon is shown.
        if (newGroupIconShowing && System.currentTimeMillis() - lastLocationTime < groupIconTimeout) {
            headMode.rightIcon = activity.getResources().getDrawable(R.drawable.new_status_distance);
        }

        // Schedules the first location request ten seconds from now.
        startLocation();
    }

    /**
     * The task runs on the Timer's own thread and only posts requestLocation to handler, so the
     * locator is driven from handler's thread.
     */
    class NewsFragmentTimerTask extends TimerTask {

        public void run() {
            handler.post(new Runnable() {

                public void run() {
                    requestLocation();
                }

            });
        }
    }

    /**
     * Each receiver listens for one action on the host activity; releaseListView unregisters all
     * of them when the fragment is destroyed.
     */
    private void registerFeedReceivers() {
        deleteFeedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Deletion is handled through onResult with code 0, which reads "DELETE_FEED_ID"
                // from the extras.
                onResult(0, intent.getExtras());
            }
        };

        updateFeedReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only sets the static pending flag; nothing reloads until the next
                // switchFeedType.
                int updateNum = intent.getExtras().getInt("UPDATE_FEED_RESULT_NUM");
                if (updateNum > 0) {
                    refreshPending = true;
                }
            }

        };

        voiceCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (adapter != null) {
                    // Redraws the rows so they show the new voice counts; does nothing before the
                    // adapter exists.
                    adapter.notifyDataSetChanged();
                }
            }

        };

        feedToTalkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The feed's type picks the dialog's section; the loaded row with this feed id has it.
                int feedType = 0;
                // With no row matching the broadcast's feed id, feedType stays 0.
                for (Object event : feedEvents) {
                    if (((NewsfeedEvent) event).getItem().getItemId() == intent.getLongExtra("feed_id", 0L)) {
                        feedType = ((NewsfeedEvent) event).getItem().getCommentCount();
                    }
                }
                MessageHistory message = (MessageHistory) intent.getSerializableExtra("feed_message");
                String targetType = intent.getStringExtra("target_type");
                shareDialog = new FeedShareDialog(activity);
                // The target decides the dialog's id: a session's sid or a room's roomId parsed as
                // long, or 0 with the contact list; a non-numeric id makes Long.parseLong throw
                // NumberFormatException.
                if ("session".equals(targetType)) {
                    Session session = (Session) intent.getSerializableExtra("session");
                    shareDialog.setData(message, feedType, Long.parseLong(session.sid), session);
                } else if ("room".equals(targetType)) {
                    Room room = (Room) intent.getSerializableExtra("room");
                    shareDialog.setData(message, feedType, Long.parseLong(room.roomId), room);
                } else {
                    shareDialog.setData(message, feedType, 0L, (ArrayList) intent.getSerializableExtra("contact"));
                }
                shareDialog.show();
            }

        };

        voiceIdReceiver = new GetVoiceIdReceiver();

        // Three actions carry the app's package prefix, while the voice-count action is a bare
        // string, so senders must use these exact strings.
        activity.registerReceiver(deleteFeedReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_FEED_ACTION"));
        activity.registerReceiver(updateFeedReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATE_FEED_ACTION"));
        activity.registerReceiver(voiceCountReceiver, new IntentFilter("UPDATE_FEED_VOICE_COUNT_ACTION"));
        activity.registerReceiver(voiceIdReceiver, new IntentFilter("com.meltavex.mobile.android.music.ugc.get_voice_id_action"));
        activity.registerReceiver(feedToTalkReceiver, new IntentFilter("com.meltavex.mobile.android.FEED_TO_TALK_ACTION"));
    }

    /**
     * On each connectivity change the rows are redrawn only when isFastNetwork reports a fast
     * mobile network type and the adapter exists.
     */
    private void registerConnectivityReceiver() {
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // isFastNetwork looks at the telephony network type, not at which connection is
                // active, so the result can be true while on Wi-Fi.
                if (isFastNetwork(context) && adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

        };
        activity.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Returns the shared headMode object itself, so later changes to it show without calling this
     * again.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return headMode;
    }

    /**
     * publishBar is found before initListView because initListView empties contentLayout; it is
     * then added back at index 0 above feedFrame. The current kind's list and set are bound before
     * loadFeedData so the response appends into them.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        contentLayout = (LinearLayout) inflater.inflate(R.layout.newnewsfeed_item_content_latout, container, false);
        View publishBar = contentLayout.findViewById(R.id.secondary_bar_layout);
        feedFrame = (NewsFeedFrameLayout) contentLayout.findViewById(R.id.newnewsfeed_item_content_ll);

        feedFrame.setOnClick(this);
        feedFrame.setOnTouchListener(feedFrame);

        // Repeat count -1 is Animation.INFINITE; with the linear interpolator the rotation keeps a
        // steady speed.
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotating);

        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        initTabButtons();
        initListView();
        contentLayout.addView(publishBar, 0); // the feed's publish bar stands above the list

        feedEvents = getFeedItemList();
        feedIds = getFeedIdSet();

        loadFeedData();

        showLoadGuide();

        loadAdPrefs();

        return contentLayout;
    }

    /**
     * Builds the list and adapter inside feedFrame, then rebuilds contentLayout with feedFrame as
     * its only child and hooks the error view onto the list.
     */
    private void initListView() {
        listView = (ScrollOverListView) contentLayout.findViewById(R.id.newsfeed_content_listview);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        // This listener is replaced by scrollListener further down, so it only stays attached if
        // set again through setListScrollListener.
        listView.setOnScrollListener(externalScrollListener);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDivider(activity.getResources().getDrawable(R.drawable.newsfeed_line));
        listView.setHeaderDividersEnabled(false);

        updateHeader(false);

        // The adapter needs the host as a BaseActivity; another host type throws
        // ClassCastException here.
        adapter = new NewsfeedAdapter((BaseActivity) activity, listView, this);

        listView.setAdapter(adapter);

        tipsPopWindow = null;
        // Scroll events go to NewsfeedListViewScrollListener, which is given the adapter.
        scrollListener = new NewsfeedListViewScrollListener(adapter, null);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        contentLayout.setClickable(true);
        // Removing every child detaches the publish bar too; createContentView adds it back
        // afterwards.
        contentLayout.removeAllViews();
        // The error view is attached after both feedFrame and listView exist, which is the
        // condition updateErrorMessage checks.
        updateErrorMessage();
        contentLayout.addView(feedFrame);
    }

    // 显示引导页
    private void showLoadGuide() {
        Timer showLoadGuideTimer = new Timer();
        // The "first" flag lives in the default shared preferences and is written back as false
        // the first time it is found true, so this branch runs once until something sets it again.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (mSharedPreferences.getBoolean("first", false)) {
            if (mSharedPreferences.getBoolean("isInstalledSixin", false)) {
                showLoadGuideTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                    }

                }, 2000);
            }
            SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
            prefEditor.putBoolean("first", false);
            prefEditor.commit();
        }
    }

    /**
     * Restores the ad display mode saved by handleAdItem, defaulting to type 0 and adGoH5 true,
     * and reads the dimensions that place the ad popup.
     */
    private void loadAdPrefs() {
        adFullScreenType = prefs.getInt("newsfeed_ads_adFullScreenType", 0);
        adGoH5 = prefs.getBoolean("newsfeed_ads_isgoh5", true);
        actionBarHeight = (int) getResources().getDimension(R.dimen.home_actionbar_height);
        adsTopOffset = (int) getResources().getDimension(R.dimen.newsfeed_publisher_ads_top);
    }

    /**
     * Wires the four shortcut tabs of the publish bar and gives their labels the same text size;
     * the first tab opens the sound publisher and the second the status publisher.
     */
    private void initTabButtons() {
        LinearLayout thirdTab = (LinearLayout) contentLayout.findViewById(R.id.desktop_secondary_bar_camera);
        TextView thirdTabText = (TextView) thirdTab.findViewById(R.id.camera_txt);
        LinearLayout secondTab = (LinearLayout) contentLayout.findViewById(R.id.desktop_secondary_bar_status);
        TextView secondTabText = (TextView) secondTab.findViewById(R.id.status_txt);
        LinearLayout fourthTab = (LinearLayout) contentLayout.findViewById(R.id.desktop_secondary_bar_checkin);
        TextView fourthTabText = (TextView) fourthTab.findViewById(R.id.poi_txt);
        LinearLayout firstTab = (LinearLayout) contentLayout.findViewById(R.id.desktop_secondary_bar_voice);
        TextView firstTabText = (TextView) firstTab.findViewById(R.id.voice_txt);
        thirdTabText.setTextSize(Methods.pxPerSp(RenrenApplication.getContext(), 24.0F));
        fourthTabText.setTextSize(Methods.pxPerSp(RenrenApplication.getContext(), 24.0F));
        firstTabText.setTextSize(Methods.pxPerSp(RenrenApplication.getContext(), 24.0F));
        secondTabText.setTextSize(Methods.pxPerSp(RenrenApplication.getContext(), 24.0F));
        firstTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundPublisher.launch(activity, 0);
            }
        });
        thirdTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputPublisherActivity.startStatusPublisher((BaseActivity) activity, 0);
            }
        });
        fourthTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    /**
     * The ad header takes the smaller of the two display dimensions, so it fits the shorter side
     * in either orientation; for example 1080 by 1920 gives adWidth 1080 and adHeight 168.
     */
    private void initAdHeader() {
        adHeaderView = inflater.inflate(R.layout.feed_list_advertisement_header, listView, false);
        int width = DisplayUtil.getDisplayDimension(activity, true);
        adWidth = Math.min(DisplayUtil.getDisplayDimension(activity, false), width);
        adHeight = (int) (adWidth * CONST_RATIO);
        applyLayoutParams(false);
        // The non-default slot is chosen only when no clear is pending and a stored ad file
        // exists; otherwise the default slot is used.
        if (!needClearAd) {
            FileTools.getInstance(activity);
            String path = FileTools.getStorageDir() + "/Renren/advertisement";
            byte[] data = FileTools.getInstance(activity).readBytes(path);
            if (data != null) {
                new String(data);
                int orientation = getResources().getConfiguration().orientation;
                adPlace = "010202998";
            } else {
                adPlace = "010202999";
                applyLayoutParams(false);
            }
        } else {
            adPlace = "010202999";
            applyLayoutParams(false);
        }
        listView.addHeaderView(adHeaderView);
    }

    /**
     * The type menu is dismissed because its size was taken from the old screen metrics.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FileTools.getInstance(activity);
                String path = FileTools.getStorageDir() + "/Renren/advertisement";
                byte[] data = FileTools.getInstance(activity).readBytes(path);
                if (null != data) {
                    String adContent = new String(data);
                }
            }
        }

        listView.requestLayout();

        // Gallery widths are recomputed for the new orientation, and prefetching is posted at 10
        // ms and 100 ms so it runs after the list has relaid out.
        if (adapter != null) {
            adapter.refreshGalleryWidths();
            listView.postDelayed(new Runnable() {
                public void run() {
                    adapter.prefetchItems(false, true);
                }
            }, 10);
            listView.postDelayed(new Runnable() {
                public void run() {
                    adapter.prefetchAfter(true);
                }
            }, 100);
        }
    }

    /**
     * Each resume relays out the content, closes any ad popup, redraws the rows and prefetches
     * around the visible ones before handling the static flags.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (contentLayout != null) {
            contentLayout.requestLayout();
        }
        if (adPopup != null && adPopup.isShowing()) {
            adPopup.dismiss();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.prefetchItems(false, true);
            adapter.prefetchAfter(true);
        }

        // A pending ad clear is taken once: the flag resets, the ad counts as closed, the stored
        // file is deleted and adIndex returns to 0.
        if (needClearAd) {
            needClearAd = false;
            adClosed = true;
            clearAdFile();
            adIndex = 0;
        }
        // A pending badge on DesktopActivity is shown with Variables.unreadFriendCount and then
        // cleared, so it is applied once.
        if (DesktopActivity.isPending) {
            if (Variables.unreadFriendCount == 0) {
                showNewsCount(true, 0);
            } else {
                showNewsCount(true, Variables.unreadFriendCount);
            }
            DesktopActivity.isPending = false;
        } else {
            // Otherwise the host's content stack decides whether this fragment is on top before
            // any background load is started.
            if (getActivity() instanceof DesktopActivity) {
                BaseFragment baseFragment = ((DesktopActivity) getActivity()).contentStack.getCurrentFragment();
                if (baseFragment != null) {
                    if (baseFragment instanceof NewsfeedContentFragment) {
                        String resumingLog = "count=" + Variables.pageIndex + " point="
                                + Variables.unreadMessageCount;
                        if (Variables.pageIndex >= 0) {
                            startBackgroundLoad();
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes the stored ad path that initAdHeader reads and handleAdItem writes.
     */
    final void clearAdFile() {
        FileTools.getInstance(activity);
        String passfile = FileTools.getStorageDir() + "/Renren/advertisement";
        FileTools.getInstance(activity).deleteRecursively(passfile);
    }

    /**
     * Both buttons only close the dialog; getMode shows it when the special-concern tip is due.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.sixin_first_contact_friends));
        builder.setMessage(getResources().getString(R.string.sixin_first_contact_friends_msg));
        builder.setPositiveButton(getResources().getString(R.string.sixin_first_contact_friends_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.sixin_first_contact_friends_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create().show();
    }

    /**
     * Stops locating when a location dialog is cancelled by back or an outside touch.
     */
    class CancelLocationListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {
            if (location != null) {
                location.stopLocate();
            }
        }
    }

    /**
     * After cancel the Timer can take no more tasks, so the field is dropped.
     */
    private void stopLocationTimer() {
        locationTimer.cancel();
        locationTimer = null;
    }

    /**
     * The positive button retries requestLocation and the negative one stops locating; each closes
     * the dialog.
     */
    private void showLocationDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity).setTitle(getResources().getString(R.string.basedesktop_location_failed_title));
        builder.setOnCancelListener(new CancelLocationListener());
        builder.setMessage(getResources().getString(R.string.basedesktop_location_failed_message));
        builder.setOnCancelListener(new CancelLocationListener());
        builder.setPositiveButton(getResources().getString(R.string.basedesktop_location_failed_positive_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        requestLocation();
                        dialog.cancel();
                    }

                })
                .setNegativeButton(getResources().getString(R.string.basedesktop_location_failed_negative_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (location != null) {
                            location.stopLocate();
                        }
                        dialog.cancel();
                    }
                }).create().show();

    }

    /**
     * initLocation builds a new locator before the ten-second task is scheduled, because that task
     * calls requestLocation on it.
     */
    private void startLocation() {
        initLocation();
        locationTimer.schedule(locationTimeoutTask, 10 * 1000);
    }

    /**
     * Each call replaces any earlier locator with a new one, loads its preferences and then sets
     * its options.
     */
    private void initLocation() {
        location = new BaseLocationImpl(activity);
        location.loadPrefs();
        location.setMode(true, false);
        location.setForceLocate(true);
        location.setUseCache(false);
    }

    /**
     * No locate starts without a network. On success the nearby group ids are loaded first,
     * because hasUnseenGroup compares against them.
     */
    private void requestLocation() {
        if (Methods.checkNetwork(activity, true)) {
            location.locate(false, new BaseLocationImpl.LocateStatusListener() {

                public void onLocateSuccess(long latitude, long longitude, JsonObject poiJsoninfo, int errorCode, boolean isCache, boolean isActivity) {
                    loadNearbyGroups();
                    newGroupIconShowing = hasUnseenGroup();
                }

                public void onFailure() {
                }

                public void onTimeout() {
                }

                public void onStop() {
                }

            });
        }
    }

    /**
     * A null result from LbsGroupDao adds nothing; otherwise each group's id is appended.
     */
    private void loadNearbyGroups() {
        List<NearbyGroup> groupNearby = LbsGroupDao.getNearbyGroups();

        if (groupNearby != null) {
            Iterator it = groupNearby.iterator();

            while (it.hasNext()) {
                NearbyGroup item = (NearbyGroup) it.next();

                nearbyGroupIds.add(item.getId());
            }
        }

    }

    /**
     * True as soon as one id in newGroupIds is missing from nearbyGroupIds. Example: new [5, 7]
     * and nearby [5] gives true at 7; an empty newGroupIds gives false.
     */
    private boolean hasUnseenGroup() {
        if (nearbyGroupIds == null) {
            return false;
        }
        if (newGroupIds == null) {
            return false;
        }
        int length = newGroupIds.size();
        if (length > 0) {
            Iterator it = newGroupIds.iterator();

            while (it.hasNext()) {
                Long item = (Long) it.next();

                if (nearbyGroupIds.contains(item) == false) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Coordinates are stored as strings, so a stored value that is not a number makes
     * Double.parseDouble throw NumberFormatException.
     */
    private void loadLocationPrefs() {
        lastLocationTime = prefs.getLong(Variables.lastUpdateTime + "lastTime", 0);
        lastLon = Double.parseDouble(prefs.getString(Variables.lastUpdateTime + "lastLon", "0.0"));
        lastLat = Double.parseDouble(prefs.getString(Variables.lastUpdateTime + "lastLat", "0.0"));
        newGroupIconShowing = prefs.getBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", false);
        currentLat = lastLat;
        currentLon = lastLon;
    }

    /**
     * "audio" is the value of Context.AUDIO_SERVICE, so this reaches the AudioManager and routes
     * sound to the speaker.
     */
    private void speakerOn() {
        ((AudioManager) activity.getSystemService("audio")).setSpeakerphoneOn(true);
    }

    private void speakerOff() {
        ((AudioManager) activity.getSystemService("audio")).setSpeakerphoneOn(false);
    }

    /**
     * Each call starts a new thread that runs the feed request and then the ad request in turn,
     * keeping preference writes and DAO lookups off the calling thread; earlier loads are not
     * cancelled.
     */
    private void loadFeedData() {
        String startLog = "begin getData " + (loadStartTime = System.currentTimeMillis());
        String refreshLog = "isRefresh is " + isRefresh;
        new Thread(new Runnable() {
            public void run() {
                requests[0] = requestFeedData();
                requests[1] = loadAdData();
            }
        }).start();
    }

    /**
     * Marks the ad as not ready and requests ads for the current adPlace with device id, app
     * version and density.
     */
    private INetRequest loadAdData() {
        adReady = false;
        INetResponse response = new INetResponse() {
            public void onResponse(final INetRequest request, final JsonValue jsonValue) {
            }

        };
        String deviceId = Variables.deviceId;
        String version = Variables.appVersion;
        ServiceProvider.getAds(deviceId, version, adPlace, response, false, density, null);
        return null;
    }

    /**
     * The kind and flag are copied at request time, so the cache calls in the response use the
     * kind that was asked for rather than whatever the fields hold when the answer arrives.
     */
    private INetRequest requestFeedData() {
        final String type = mType;
        final boolean specialConcern = isSpecialConcern;
        INetResponse myResponse = new INetResponse() {

            public void onResponse(INetRequest request, JsonValue jsonValue) {
                if (!isRequestForCurrentFeed(request)) {
                    return;
                }
                // A non-array response is passed as null, which yields an empty list; it reaches
                // appendFeedItems only while the list is empty (an error is no empty page).
                final List itemList = parseFeedItems(jsonValue instanceof JsonArray ? (JsonArray) jsonValue : null);
                // A page of 20 or more items counts as full, so the footer offers another page.
                final boolean fullPage = jsonValue instanceof JsonArray && ((JsonArray) jsonValue).size() >= 20;
                // On a refresh the kind's cache is cleared first, so after saveFeedCache it holds
                // only this page's cacheItems.
                if (isRefresh) {
                    clearFeedCache(type, specialConcern);
                }
                saveFeedCache(type, specialConcern);
                // The pull time and refresh time are recorded for every answered request,
                // including error answers.
                long now = System.currentTimeMillis();
                updatePullUpdateTime(now);
                setLastRefreshTime(now);
                // The page index advances even when the response is empty, so the next load-more
                // asks for the page after it; after an error it stays, so a retry asks for the same page.
                if (jsonValue instanceof JsonArray) {
                    setPageIndex(getPageIndex() + 1);
                }
                // List and adapter work is posted to handler, because the response may arrive on a
                // different thread.
                handler.post(new Runnable() {
                    public void run() {
                        // The clear waits until the answer is here, so the old rows stay visible
                        // while a refresh is in progress.
                        if (needClear) {
                            needClear = false;
                            clearFeedItems();
                        }
                        if (jsonValue instanceof JsonArray || feedEvents.size() == 0) {
                            appendFeedItems(itemList);
                        }
                        if (listView != null) { // the answer (or its error) ends the pull and the load-more
                            listView.refreshComplete();
                            listView.loadMoreComplete();
                            if (fullPage) { // a full page may have more behind it
                                listView.setShowFooter();
                            } else if (jsonValue instanceof JsonArray) { // a short page is the last
                                listView.setHideFooter();
                            } else { // an error keeps the footer: a touch asks for the page again (not the list's end by itself, which would ask over and over)
                                listView.setFooterState(false, 1);
                            }
                        }
                    }
                });
            }
        };

        // Example for the test below: the last request at 23:00 UTC leaves 82,800,000 ms on the
        // day clock; a request at 01:00 UTC has 3,600,000, which is smaller, so the day changed
        // and firstRefresh is true. Epoch milliseconds modulo a day count from UTC midnight.
        long curTime = System.currentTimeMillis();
        // 距上次刷新超过一天或跨天时，全部新鲜事按首次刷新请求
        boolean firstRefresh;
        // Every kind other than all-news always takes firstRefresh false.
        if (curTime - refreshFeedTime <= dayMillis && curTime % dayMillis >= refreshFeedTime % dayMillis
                || !ALL_NEWS_TYPE.equals(mType)) {
            firstRefresh = false;
        } else {
            firstRefresh = true;
        }
        // The time is saved when the request is sent, not when it is answered, and only for the
        // all-news kind.
        if (ALL_NEWS_TYPE.equals(mType)) {
            refreshFeedTime = curTime;
            prefs.edit().putLong("refreshFeedTime", refreshFeedTime).commit();
        }

        requestTime = System.currentTimeMillis();
        String requestLog = "mType is " + mType + " isSpecialConcern: " + isSpecialConcern + " firstRefresh: " + firstRefresh;
        // The page comes from the current kind's counter, which the previous answer advanced; 20
        // is the page size.
        ServiceProvider.getNewsfeed(mType, getPageIndex(), 20, 0L, isSpecialConcern, myResponse, firstRefresh, 1, false);
        return null;
    }

    /**
     * Position-3 ads mark the ad as ready. Any other position stores its content in the ad file
     * and maps its display type: 0 sets adGoH5, 1 and 2 set full-screen type 0 or 1 and turn
     * adGoH5 off; other types leave both as they were.
     */
    private void handleAdItem(NewsfeedAdsItem item) {
        if (item.getAdPosition() == 3) {
            new LinearLayout.LayoutParams(adWidth, adHeight);
            adReady = true;
            item.getImageUrl();
            if ((item.getLinkUrl() == null || item.getLinkUrl().equals("") || !item.getLinkUrl().equals("native://head_photo"))
                    && (item.getLinkUrl() == null || !item.getLinkUrl().equals("native://freshman_fill_info")
                    && !item.getLinkUrl().equals("native://freshman_join_group"))
                    && (item.getLinkUrl() == null || item.getLinkUrl().equals("")
                    || !item.getLinkUrl().equals("native://match_address_book"))) {
                if (item.getLinkUrl() != null && item.getLinkUrl().contains("?")) {
                    String adClickUrl = item.getLinkUrl() + "&sid=" + Variables.sessionKey;
                } else {
                    String adClickUrl = item.getLinkUrl() + "?sid=" + Variables.sessionKey;
                }
            }
        } else {
            if (item.getDisplayType() == 0) {
                adGoH5 = true;
            } else if (item.getDisplayType() == 1) {
                adFullScreenType = 0;
                adGoH5 = false;
            } else if (item.getDisplayType() == 2) {
                adFullScreenType = 1;
                adGoH5 = false;
            }
            // The content is written to the same path that initAdHeader reads, and both display
            // settings are persisted so loadAdPrefs restores them.
            FileTools.getInstance(activity);
            String path = FileTools.getStorageDir() + "/Renren/advertisement";
            FileTools.getInstance(activity).writeBytes(path, item.getContent().getBytes());
            prefs.edit().putBoolean("newsfeed_ads_isgoh5", adGoH5).commit();
            prefs.edit().putInt("newsfeed_ads_adFullScreenType", adFullScreenType).commit();
        }
    }

    private void showAdPopup(String url, boolean fullScreen) {
        // Nothing opens without a network, with an empty url, or while an ad popup is already
        // showing.
        if (Methods.checkNetwork(activity, true) && !TextUtils.isEmpty(url) && (adPopup == null || !adPopup.isShowing())) {
            if (CoverView.coverWidth != 0) {
                adPopupWidth = CoverView.coverWidth;
            } else {
                adPopupWidth = Variables.screenWidth;
            }
            // Example: a 1080-pixel width gives a 720-pixel popup height.
            adPopupHeight = adPopupWidth * 2 / 3;
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The top of the visible frame equals the status bar's height when the window sits
            // below it.
            statusBarHeight = rect.top;
            adPopupTop = actionBarHeight + statusBarHeight + adsTopOffset;
            // Example: action bar 96, status bar 48 and offset 20 put the popup at 164, so on a
            // 1920 screen the full height is 1756.
            adPopupFullHeight = Variables.screenHeight - adPopupTop;
            adLayout = (FrameLayout) inflater.inflate(R.layout.popupwindowforads, null);
            adProgress = (ProgressBar) adLayout.findViewById(R.id.loading_progress_for_ads);
            adProgress.setVisibility(View.VISIBLE);
            adWebView = (AdWebView) adLayout.findViewById(R.id.feed_list_advertisement_webview_full);
            adWebView.loadUrl(url);
            adCloseButton = (ImageView) adLayout.findViewById(R.id.feed_list_advertisement_webview_clear);
            adCloseButton.setVisibility(View.GONE);
            // The close button appears only after 900 ms.
            handler.postDelayed(new Runnable() {
                public void run() {
                    adCloseButton.setVisibility(View.VISIBLE);
                }
            }, 900L);
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    adClosedByUser = true;
                    if (adPopup != null) {
                        adPopup.dismiss();
                    }
                }
            });
            // Type 0 without fullScreen gives the short popup; type 1 or the fullScreen argument
            // gives the full-height one.
            if (adFullScreenType == 0 && !fullScreen) {
                adPopup = new PopupWindow(adLayout, adPopupWidth, adPopupHeight);
            } else if (adFullScreenType == 1 || fullScreen) {
                adPopup = new PopupWindow(adLayout, adPopupWidth, adPopupFullHeight);
            }
            // The background, focusability and outside-touch setting let a touch outside the popup
            // close it.
            adPopup.setBackgroundDrawable(new PaintDrawable());
            adPopup.setFocusable(true);
            adPopup.setOutsideTouchable(true);
            adPopup.setAnimationStyle(R.style.newsfeed_edm_anim);
            // 48 is Gravity.TOP, so the popup is pinned to the top and moved down by adPopupTop.
            adPopup.showAtLocation(feedFrame, 48, 0, adPopupTop);
        }
    }

    /**
     * A bitmap already in memory is set at once; otherwise it is loaded asynchronously and set
     * through handler when it arrives.
     */
    private void loadImage(final ImageView view, String url) {
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
        ImageLoader.ImageLoadedListener listener = new ImageLoader.ImageLoadedListener() {
            public void imageLoaded(String loadedUrl, final Bitmap bitmap) {
                handler.post(new Runnable() {
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        };
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (!imageLoader.getAsync(request, listener)) {
            // When getAsync reports false, the view is cleared so it does not keep showing an
            // earlier image.
            view.setImageBitmap(null);
        }
    }

    protected final void updateHeader(final boolean showHeader) {
        runOnUi(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    protected final boolean shouldShowPublisher() {
        return false;
    }

    /**
     * 如果请求的tab是当前显示的
     *
     * @param request
     * @return
     */
    private boolean isRequestForCurrentFeed(INetRequest request) {
        // Each of the first two clauses also needs the request's "type" to equal mType, which is
        // the third clause by itself, so the result comes down to that equality; focus and
        // isSpecialConcern do not change it.
        return mType.equals(ALL_NEWS_TYPE) && mType.equals(request.getParams().getString("type"))
                && request.getParams().getNum("focus") == 0L && !isSpecialConcern
                || mType.equals(SPECIAL_CONCERN_TYPE) && mType.equals(request.getParams().getString("type"))
                && request.getParams().getNum("focus") == 1L && isSpecialConcern
                || mType.equals(request.getParams().getString("type"));
    }

    /* 判断是不是在显示已经有的内容 */
    private boolean isItemShown(NewsfeedItem item) {
        // Looks in the current kind's id set, so the same id in another kind does not count.
        return feedIds.contains(item.getItemId());
    }

    /**
     * Returns every item whose type is not excluded. cacheItems is emptied first, even when the
     * array is null or empty, so an error answer leads to saving an empty list.
     */
    private List parseFeedItems(JsonArray array) {
        List list = new ArrayList();
        cacheItems.clear();
        if (array != null && array.size() > 0) {
            JsonObject[] objects = new JsonObject[array.size()];
            array.copyInto(objects);
            for (JsonObject object : objects) {
                NewsfeedItem item = NewsfeedFactory.parseItem(object);
                // Items shown in the special-concern kind are marked as unable to take focus.
                if (mType.equals(SPECIAL_CONCERN_TYPE) && isSpecialConcern) {
                    item.setCanFocus(false);
                }
                if (!NewsfeedFactory.isExcludedType(item.getType())) {
                    list.add(item);
                    // Parsed as (not load-more, not from cache and not yet shown) or refresh.
                    // Example: during load-more an unseen item is not cached, while during a
                    // refresh every item is cached.
                    if (!isLoadMore && !isFromCache && !isItemShown(item) || isRefresh) {
                        cacheItems.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The list and set are cleared in place, so the per-kind fields they alias are emptied too;
     * the adapter drops its items as well.
     */
    private void clearFeedItems() {
        feedEvents.clear();
        feedIds.clear();

        adapter.clearItems();
    }

    /**
     * Detaches the adapter and scroll listener, clears the row tags and nulls listView, then
     * unregisters all six receivers; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private void releaseListView() {
        if (adapter != null) {
            adapter.release(false);
        }
        if (listView != null) {
            listView.setAdapter(null);
            // The tags are cleared so the detached rows no longer hold on to their row data.
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);

            }
            listView.setOnScrollListener(null);
            scrollListener = null;
            listView = null;
        }
        if (activity != null && deleteFeedReceiver != null) {
            activity.unregisterReceiver(deleteFeedReceiver);
        }
        if (activity != null && updateFeedReceiver != null) {
            activity.unregisterReceiver(updateFeedReceiver);
        }
        if (activity != null && voiceCountReceiver != null) {
            activity.unregisterReceiver(voiceCountReceiver);
        }
        if (activity != null && voiceIdReceiver != null) {
            activity.unregisterReceiver(voiceIdReceiver);
        }
        if (activity != null && connectivityReceiver != null) {
            activity.unregisterReceiver(connectivityReceiver);
        }
        if (activity != null && feedToTalkReceiver != null) {
            activity.unregisterReceiver(feedToTalkReceiver);
        }
    }

    /**
     * Empties and drops only the all-news and special-concern lists; the other kinds keep theirs.
     */
    private void clearItemLists() {
        if (allEvents != null) {
            allEvents.clear();
            allEvents = null;
        }
        if (specialEvents != null) {
            specialEvents.clear();
            specialEvents = null;
        }
    }

    private void clearIdSets() {
        if (allIds != null) {
            allIds.clear();
            allIds = null;
        }
        if (specialIds != null) {
            specialIds.clear();
            specialIds = null;
        }
    }

    /**
     * Classifies the phone's mobile network type: GPRS, EDGE, CDMA, 1xRTT and iDEN are slow, while
     * the UMTS, HSPA, EV-DO, eHRPD and LTE families are fast.
     */
    private static boolean isFastNetwork(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            return false;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            return false;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            return false;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            return true;
        case TelephonyManager.NETWORK_TYPE_GPRS:
            return false;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            return true;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            return true;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            return true;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            return true;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return true;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return false;
        case TelephonyManager.NETWORK_TYPE_LTE:
            return true;
        // Any type not listed, including unknown, counts as slow.
        default:
            return false;
        }
    }

    @Override
    public final void onResult(int code, Bundle bundle) {
        // A broadcast without the key gives 0, which is not the -1 that removeFeedById skips.
        long feedId = bundle.getLong("DELETE_FEED_ID");
        removeFeedById(feedId);
    }

    @Override
    public final void onRefresh() {
        // A pull refresh restarts at page 1 and empties the list on its first response. The ad
        // slot depends on the static adIndex, where 0 selects the default slot.
        setPageIndex(1);
        isRefresh = true;
        needClear = true;
        isLoadMore = false;

        if (adIndex == 0) {
            adPlace = "010202999";
        } else {
            adPlace = "010202998";
        }

        // adPlace is set before loadFeedData, because the loader thread reads it when it sends the
        // ad request.
        loadFeedData();

    }

    @Override
    public final void onLoadMore() {
        // The page index is left alone, so the request asks for the page that the previous answer
        // moved the counter to.
        isLoadMore = true;
        isRefresh = false;

        loadFeedData();
    }

    /**
     * Returns the cached JSON for the current kind from that kind's DAO; a kind matching no
     * branch, or a missing DAO, gives null.
     */
    final JsonArray loadCachedFeed() {
        try {
            if (ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_ALL);
                return newsfeed.getNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216"
                        , false);
            } else if (FRIEND_CONTENT_TYPE.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
                return newsfeed.getNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false);
            } else if (SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
                return newsfeed.getNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023"
                        , true);
            } else if (STATUS_TYPE.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_STATUS);
                return newsfeed.getNewsfeed(activity, "502,2008", false);
            } else if (PHOTO_TYPE.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
                return newsfeed.getNewsfeed(activity, "701,709,2013", false);
            } else if (LOCATION_TYPE.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_PLACE);
                return newsfeed.getNewsfeed(activity, "1101,1104", false);
            } else if (N_SPECIAL_NEWSFEED.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_SHARE);
                return newsfeed.getNewsfeed(activity, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false);
            } else if (BLOGS_TYPE.equals(mType)) {
                NewsfeedDAO newsfeed = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_BLOG);
                return newsfeed.getNewsfeed(activity, "601,2012", false);
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setPageIndex(int index) {
        // The branch order matches getPageIndex. A state no branch fits, such as all-news with
        // isSpecialConcern true or a feedRank outside 0 and 1, drops the write.
        if (ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern && (feedRank == 1)) {
            allRankPage = index;
        } else if (ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern && (feedRank == 0)) {
            allTimePage = index;
        } else if (FRIEND_CONTENT_TYPE.equals(mType)) {
            friendPage = index;
        } else if (SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern) {
            specialPage = index;
        } else if (BLOGS_TYPE.equals(mType)) {
            blogPage = index;
        } else if (PHOTO_TYPE.equals(mType)) {
            photoPage = index;
        } else if (LOCATION_TYPE.equals(mType)) {
            placePage = index;
        } else if (N_SPECIAL_NEWSFEED.equals(mType)) {
            sharePage = index;
        } else if (STATUS_TYPE.equals(mType)) {
            statusPage = index;
        }
    }

    final int getPageIndex() {
        // Mirrors setPageIndex and falls back to page 1 when no branch fits.
        return ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern && (feedRank == 1) ? allRankPage
                : ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern && (feedRank == 0) ? allTimePage
                : FRIEND_CONTENT_TYPE.equals(mType) ? friendPage
                : SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern ? specialPage
                : BLOGS_TYPE.equals(mType) ? blogPage : PHOTO_TYPE.equals(mType) ? photoPage
                : LOCATION_TYPE.equals(mType) ? placePage
                : N_SPECIAL_NEWSFEED.equals(mType) ? sharePage : STATUS_TYPE.equals(mType) ? statusPage : 1;
    }

    /**
     * Three outcomes: new items are appended, an empty answer on an empty list shows the empty or
     * error view, and an empty answer on a filled list shows a no-more-feeds toast.
     */
    private void appendFeedItems(List itemList) {
        if (itemList != null && itemList.size() > 0) {
            ErrorMessageUtils.showDefaultMessage(false);
            Iterator it = itemList.iterator();
            while (it.hasNext()) {
                NewsfeedItem item = (NewsfeedItem) it.next();

                // Duplicates are skipped by id. Example: with ids {1, 2} shown, a page [2, 3] adds
                // only 3.
                if (!isItemShown(item)) {
                    NewsfeedEventWrapper.withFragment(this);
                    feedEvents.add(NewsfeedEventWrapper.createEvent(item, this));
                    feedIds.add(item.getItemId());
                }

            }
            // The adapter gets the kind's own list object, so later changes to it show after
            // notifyDataSetChanged.
            adapter.updateItems(feedEvents);
            adapter.notifyDataSetChanged();

            // Only a refresh jumps to the top and hides the progress bar; load-more keeps the
            // scroll position.
            if (isRefresh && !isLoadMore) {
                scrollListToTop();

                dismissProgressBar();
            }
        } else if (feedEvents.size() == 0) {
            updateErrorMessage();

            // The special-concern kind shows a loading-error view instead of the default empty
            // message.
            if (SPECIAL_CONCERN_TYPE.equals(mType)) {
                ErrorMessageUtils.showLoadingError(1, true);
            } else {
                ErrorMessageUtils.showDefaultMessage(true);
            }

            adapter.updateItems(feedEvents);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.invalidate();
            }
        } else {
            // The rows already shown stay, and the toast says there are no more feeds.
            ErrorMessageUtils.showDefaultMessage(false);
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.no_more_feed_hints), true);
        }

    }

    /**
     * Appends each object's "group_id"; ids repeated across answers are appended again.
     */
    private void parseGroupIds(JsonArray jsonArray) {
        if (jsonArray != null) {
            if (jsonArray.size() > 0) {
                JsonObject[] groups = new JsonObject[jsonArray.size()];
                jsonArray.copyInto(groups);
                for (JsonObject item : groups) {
                    long groupId = item.getNum("group_id");
                    newGroupIds.add(Long.valueOf(groupId));
                }
            }
        }

    }

    final void updateErrorMessage() {
        // Does nothing until both feedFrame and listView exist.
        if (feedFrame != null && listView != null) {
            ErrorMessageUtils.attachToList(feedFrame, listView);
        }
    }

    private void switchToSpecialConcern() {
        // Choosing special concern while already on it only logs an action and reloads nothing.
        if (SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern) {
            Methods.logAction("10162");
        } else {
            runOnUi(new Runnable() {

                @Override
                public void run() {
                }

            });
            // The flag must be true before switchFeedType, because the list, set and page
            // selectors check it.
            isSpecialConcern = true;
            switchFeedType(SPECIAL_CONCERN_TYPE);
        }
    }

    /**
     * Switches the shown kind: the selectors are re-run, the adapter gets the kind's kept rows at
     * once, and the list loads more for that kind.
     */
    private void switchFeedType(String feedType) {
        dismissProgressBar();
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
        // mType changes before the selectors run, since they read it.
        mType = feedType;
        currentTitle = (String) titleMap.get(feedType);
        feedEvents = getFeedItemList();
        feedIds = getFeedIdSet();
        if (adapter != null) { // the list shows the chosen type's rows at once
            adapter.updateItems(feedEvents);
            adapter.notifyDataSetChanged();
        }

        hidePublisher();

        // The loads below need the list, so nothing is requested before createContentView has run.
        if (listView != null) {
            listView.scheduleReset();
            isLoadMore = false;
            isRefresh = false;
            // A pending update reloads only when the ranking is unchanged; otherwise
            // stopPullRefresh is called, which starts the list's pull refresh.
            if (refreshPending) {
                if (lastFeedRank == feedRank) {
                    loadFeedData();
                } else {
                    stopPullRefresh();
                }
                refreshPending = false;
            } else {
                // No clear is set, so the kind's next page is appended to its kept rows. Example:
                // a kind that loaded pages 1 and 2 has its counter at 3, so page 3 is appended.
                loadFeedData();
            }

            // The rank used for this switch is saved for the next pending-update check.
            lastFeedRank = feedRank;
            prefs.edit().putInt(Variables.lastUpdateTime + "lastFeedRank", lastFeedRank).commit();
            scrollListToTop();

            // The header gets the new title through the shared mode object.
            headMode.titleText = currentTitle;
            String text = "newsfeedSetmode " + headMode.titleText;
            setFlipperMode(headMode);
            mType.equals(SPECIAL_CONCERN_TYPE);

            if ((!mType.equals(ALL_NEWS_TYPE) || adClosed
                    || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    && (!mType.equals(ALL_NEWS_TYPE)
                    || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || !adReady
                    || adClosedByUser)) {
                applyLayoutParams(false);
            }
        }

    }

    private void removeFeedById(long id) {
        // -1 means no feed to remove.
        if (id == -1) {
            return;
        }
        // Each kind's list is searched by event time, which holds the item id; the break right
        // after removal keeps the iterator from advancing over a changed list.
        Iterator itAll = allEvents.iterator();
        while (itAll.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itAll.next();
            if (event.getTime() == id) {
                allEvents.remove(event);
                // getTime() is the item id, the same key appendFeedItems adds.
                allIds.remove(event.getTime());
                break;
            }
        }
        Iterator itFriend = friendEvents.iterator();
        while (itFriend.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itFriend.next();
            if (event.getTime() == id) {
                friendEvents.remove(event);
                friendIds.remove(event.getTime());
                break;
            }
        }

        Iterator itSpecial = specialEvents.iterator();
        while (itSpecial.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itSpecial.next();
            if (event.getTime() == id) {
                specialEvents.remove(event);
                specialIds.remove(event.getTime());
                break;
            }
        }

        Iterator itStatus = statusEvents.iterator();
        while (itStatus.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itStatus.next();
            if (event.getTime() == id) {
                statusEvents.remove(event);
                statusIds.remove(event.getTime());
                break;
            }
        }

        Iterator itShare = shareEvents.iterator();
        while (itShare.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itShare.next();
            if (event.getTime() == id) {
                shareEvents.remove(event);
                shareIds.remove(event.getTime());
                break;
            }
        }

        Iterator itPlace = placeEvents.iterator();
        while (itPlace.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itPlace.next();
            if (event.getTime() == id) {
                placeEvents.remove(event);
                placeIds.remove(event.getTime());
                break;
            }
        }

        Iterator itPhoto = photoEvents.iterator();
        while (itPhoto.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itPhoto.next();
            if (event.getTime() == id) {
                photoEvents.remove(event);
                photoIds.remove(event.getTime());
                break;
            }
        }

        Iterator itBlog = blogEvents.iterator();
        while (itBlog.hasNext()) {
            NewsfeedEvent event = (NewsfeedEvent) itBlog.next();
            if (event.getTime() == id) {
                blogEvents.remove(event);
                blogIds.remove(event.getTime());
                break;
            }
        }

        // feedEvents is one of the lists just edited, so the adapter sees the removal.
        adapter.updateItems(feedEvents);
        if (feedEvents.size() == 0) {
            // With the list now empty there is nothing more to load, so the footer is hidden and
            // the empty view takes over.
            listView.setHideFooter();
            updateErrorMessage();
            if (SPECIAL_CONCERN_TYPE.equals(mType)) {
                ErrorMessageUtils.showLoadingError(1, true);
            } else {
                ErrorMessageUtils.showDefaultMessage(true);
            }
        } else {
            ErrorMessageUtils.showDefaultMessage(false);
        }

        // The row is also deleted from every kind's cache; an exception from any call skips the
        // kinds after it.
        try {
            NewsfeedDAO newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_ALL);
            newsfeedall.clearNewsfeedOne(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216",
                    false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
            newsfeedall.clearNewsfeedOne(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023",
                    true, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                    DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
            newsfeedall.clearNewsfeedOne(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_STATUS);
            newsfeedall.clearNewsfeedOne(activity, "502,2008", false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SHARE);
            newsfeedall.clearNewsfeedOne(activity, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PLACE);
            newsfeedall.clearNewsfeedOne(activity, "1101,1104", false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
            newsfeedall.clearNewsfeedOne(activity, "701,709,2013", false, id);

            newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_BLOG);
            newsfeedall.clearNewsfeedOne(activity, "601,2012", false, id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearFeedCache(String feedType, boolean isSpecial) {
        try {
            // Uses the kind captured when the request was made; the boolean passed to the DAO is
            // true only for special concern, as in loadCachedFeed and saveFeedCache.
            if (ALL_NEWS_TYPE.equals(feedType) && !isSpecial) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_ALL))
                        .clearNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216",
                        false);
            } else if (FRIEND_CONTENT_TYPE.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT))
                        .clearNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false);
            } else if (SPECIAL_CONCERN_TYPE.equals(feedType) && isSpecial) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN))
                        .clearNewsfeed(activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023",
                        true);
            } else if (STATUS_TYPE.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_STATUS))
                        .clearNewsfeed(activity, "502,2008", false);
            } else if (PHOTO_TYPE.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PHOTO))
                        .clearNewsfeed(activity, "701,709,2013", false);
            } else if (LOCATION_TYPE.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PLACE))
                        .clearNewsfeed(activity, "1101,1104", false);
            } else if (N_SPECIAL_NEWSFEED.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SHARE))
                        .clearNewsfeed(activity, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false);
            } else if (BLOGS_TYPE.equals(feedType)) {
                ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_BLOG))
                        .clearNewsfeed(activity, "601,2012", false);
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    private void saveFeedCache(String feedType, boolean isSpecial) {
        NewsfeedDAO newsfeedall;
        try {
            // Writes the cacheItems that parseFeedItems built from the same answer, so it must run
            // after parsing.
            if (ALL_NEWS_TYPE.equals(feedType) && !isSpecial) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_ALL);
                newsfeedall.saveNewsfeed(cacheItems, activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216"
                        , false);
            } else if (FRIEND_CONTENT_TYPE.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_FRIENDCONTENT);
                newsfeedall.saveNewsfeed(cacheItems, activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104", false);
            } else if (SPECIAL_CONCERN_TYPE.equals(feedType) && isSpecial) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(
                        DAOFactory.DAOTYPE.NEWSFEED_SPECIALCONCERN);
                newsfeedall.saveNewsfeed(cacheItems, activity, "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,8001,8002,8003,8004,8020,8022,8023"
                        , true);
            } else if (STATUS_TYPE.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_STATUS);
                newsfeedall.saveNewsfeed(cacheItems, activity, "502,2008", false);
            } else if (PHOTO_TYPE.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PHOTO);
                newsfeedall.saveNewsfeed(cacheItems, activity, "701,709,2013", false);
            } else if (LOCATION_TYPE.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_PLACE);
                newsfeedall.saveNewsfeed(cacheItems, activity, "1101,1104", false);
            } else if (N_SPECIAL_NEWSFEED.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_SHARE);
                newsfeedall.saveNewsfeed(cacheItems, activity, "102,103,104,107,110,2003,2004,2005,2006,2009,8020,8022,8023", false);
            } else if (BLOGS_TYPE.equals(feedType)) {
                newsfeedall = (NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWSFEED_BLOG);
                newsfeedall.saveNewsfeed(cacheItems, activity, "601,2012", false);
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    final long getPullUpdateTime() {
        long pullUpdateTime = 0;
        try {
            pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            // Each kind has its own key, and a kind matching no branch or a failed DAO lookup
            // returns 0.
            if (mType.equals(ALL_NEWS_TYPE) && !isSpecialConcern) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_all");
            } else if (FRIEND_CONTENT_TYPE.equals(mType)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_friendcontent");
            } else if (mType.equals(SPECIAL_CONCERN_TYPE) && isSpecialConcern) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_specialconcern");
            } else if (mType.equals(STATUS_TYPE)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_status");
            } else if (mType.equals(PHOTO_TYPE)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_photo");
            } else if (mType.equals(LOCATION_TYPE)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_location");
            } else if (mType.equals(N_SPECIAL_NEWSFEED)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_share");
            } else if (mType.equals(BLOGS_TYPE)) {
                pullUpdateTime = PullUpdateTimeDAO.getUpdateTime(activity, "newsfeed_blog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 0 means no recorded pull time.
        return pullUpdateTime;
    }

    private long getLastRefreshTime() {
        // Same kind order as getPullUpdateTime; 0 when no kind fits.
        return mType.equals(ALL_NEWS_TYPE) && !isSpecialConcern ? allRefreshTime
                : FRIEND_CONTENT_TYPE.equals(mType) ? friendRefreshTime
                : mType.equals(SPECIAL_CONCERN_TYPE) && isSpecialConcern ? specialRefreshTime
                : mType.equals(STATUS_TYPE) ? statusRefreshTime
                : mType.equals(PHOTO_TYPE) ? photoRefreshTime
                : mType.equals(LOCATION_TYPE) ? placeRefreshTime
                : mType.equals(N_SPECIAL_NEWSFEED) ? shareRefreshTime
                : mType.equals(BLOGS_TYPE) ? blogRefreshTime : 0L;
    }

    private void setLastRefreshTime(long time) {
        // The conditions rule each other out, so at most one kind's time is written.
        if (mType.equals(ALL_NEWS_TYPE) && !isSpecialConcern) {
            allRefreshTime = time;
        }
        if (FRIEND_CONTENT_TYPE.equals(mType)) {
            friendRefreshTime = time;
        }
        if (mType.equals(SPECIAL_CONCERN_TYPE) && isSpecialConcern) {
            specialRefreshTime = time;
        }
        if (mType.equals(STATUS_TYPE)) {
            statusRefreshTime = time;
        }
        if (mType.equals(PHOTO_TYPE)) {
            photoRefreshTime = time;
        }
        if (mType.equals(LOCATION_TYPE)) {
            placeRefreshTime = time;
        }
        if (mType.equals(N_SPECIAL_NEWSFEED)) {
            shareRefreshTime = time;
        }
        if (mType.equals(BLOGS_TYPE)) {
            blogRefreshTime = time;
        }
    }

    private void updatePullUpdateTime(long time) {
        try {
            pullUpdateTimeDAO = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            // These keys must stay the same as the ones getPullUpdateTime reads.
            if (mType.equals(ALL_NEWS_TYPE) && !isSpecialConcern) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_all", time);
            }

            if (FRIEND_CONTENT_TYPE.equals(mType)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_friendcontent", time);
            }

            if (mType.equals(SPECIAL_CONCERN_TYPE) && isSpecialConcern) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_specialconcern", time);
            }

            if (mType.equals(STATUS_TYPE)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_status", time);
            }

            if (mType.equals(PHOTO_TYPE)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_photo", time);
            }

            if (mType.equals(LOCATION_TYPE)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_location", time);
            }

            if (mType.equals(N_SPECIAL_NEWSFEED)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_share", time);
            }

            if (mType.equals(BLOGS_TYPE)) {
                PullUpdateTimeDAO.setUpdateTime(activity, "newsfeed_blog", time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startBackgroundLoad() {
        Thread backgroundLoadThread = new Thread() {

            public void run() {
            }
        };
        backgroundLoadThread.start();
    }

    private List getFeedItemList() {
        // Returns the kind's own list, not a copy. A kind matching no branch gets a fresh list
        // that nothing else keeps, so its rows are lost on the next switch.
        return ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern ? allEvents
                : FRIEND_CONTENT_TYPE.equals(mType) ? friendEvents
                : SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern ? specialEvents
                : BLOGS_TYPE.equals(mType) ? blogEvents : PHOTO_TYPE.equals(mType) ? photoEvents
                : LOCATION_TYPE.equals(mType) ? placeEvents
                : N_SPECIAL_NEWSFEED.equals(mType) ? shareEvents
                : STATUS_TYPE.equals(mType) ? statusEvents : new ArrayList();
    }

    private Set getFeedIdSet() {
        // Same selection as getFeedItemList, so the returned list and set always belong to the
        // same kind.
        return ALL_NEWS_TYPE.equals(mType) && !isSpecialConcern ? allIds
                : FRIEND_CONTENT_TYPE.equals(mType) ? friendIds
                : SPECIAL_CONCERN_TYPE.equals(mType) && isSpecialConcern ? specialIds
                : BLOGS_TYPE.equals(mType) ? blogIds : PHOTO_TYPE.equals(mType) ? photoIds
                : LOCATION_TYPE.equals(mType) ? placeIds
                : N_SPECIAL_NEWSFEED.equals(mType) ? shareIds : STATUS_TYPE.equals(mType) ? statusIds : new HashSet();
    }

    private View.OnClickListener createTabClickListener(int index, final String type, String title) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The listener switches to the captured type without changing isSpecialConcern.
                switchFeedType(type);
            }
        };
    }

    private View.OnClickListener createFeedClickListener(long feedId) {
        return new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
    }

    private void updateTabSelection(String oldType, String newType) {
        // Clears the old kind's highlight and then marks the new one, using the current
        // isSpecialConcern for both; the view fields must already be bound by initMenuViews and
        // initRankSwitch.
        if (ALL_NEWS_TYPE.equals(oldType) && !isSpecialConcern && feedRank == 1) {
            allRankText.setTextColor(getResources().getColor(R.color.black));
            allRankIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_all_icon_rank);
            allRankCheck.setVisibility(View.GONE);
        } else if (ALL_NEWS_TYPE.equals(oldType) && !isSpecialConcern && feedRank == 0) {
            allTimeText.setTextColor(getResources().getColor(R.color.black));
            allTimeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_all_icon);
            allTimeCheck.setVisibility(View.GONE);
        } else if (FRIEND_CONTENT_TYPE.equals(oldType)) {
            friendText.setTextColor(getResources().getColor(R.color.black));
            friendIcon.setImageResource(R.drawable.v5_7_newsfeed_friend_content_icon_unsel);
            friendCheck.setVisibility(View.GONE);
        } else if (SPECIAL_CONCERN_TYPE.equals(oldType) && isSpecialConcern) {
            specialText.setTextColor(getResources().getColor(R.color.black));
            specialIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_icon);
            specialCheck.setVisibility(View.GONE);
        } else if (STATUS_TYPE.equals(oldType)) {
            statusText.setTextColor(getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_status_icon);
            statusCheck.setVisibility(View.GONE);
        } else if (PHOTO_TYPE.equals(oldType)) {
            photoText.setTextColor(getResources().getColor(R.color.black));
            photoIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_photo_icon);
            photoCheck.setVisibility(View.GONE);
        } else if (LOCATION_TYPE.equals(oldType)) {
            placeText.setTextColor(getResources().getColor(R.color.black));
            placeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_place_icon);
            placeCheck.setVisibility(View.GONE);
        } else if (N_SPECIAL_NEWSFEED.equals(oldType)) {
            shareText.setTextColor(getResources().getColor(R.color.black));
            shareIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_share_icon);
            shareCheck.setVisibility(View.GONE);
        } else if (BLOGS_TYPE.equals(oldType)) {
            blogText.setTextColor(getResources().getColor(R.color.black));
            blogIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_blog_icon);
            blogCheck.setVisibility(View.GONE);
        }
        // With old null, as in showFeedTypeMenu, only the current kind gets marked.
        if (ALL_NEWS_TYPE.equals(newType) && !isSpecialConcern && feedRank == 1) {
            allRankText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            allRankIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_all_selected_icon_rank);
            allRankCheck.setVisibility(View.VISIBLE);
        } else if (ALL_NEWS_TYPE.equals(newType) && !isSpecialConcern && feedRank == 0) {
            allTimeText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            allTimeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_all_selected_icon);
            allTimeCheck.setVisibility(View.VISIBLE);
        } else if (FRIEND_CONTENT_TYPE.equals(newType)) {
            friendText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            friendIcon.setImageResource(R.drawable.v5_7_newsfeed_friend_content_icon_sel);
            friendCheck.setVisibility(View.VISIBLE);
        } else if (SPECIAL_CONCERN_TYPE.equals(newType) && isSpecialConcern) {
            specialText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            specialIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_specialfocus_selected_icon);
            specialCheck.setVisibility(View.VISIBLE);
        } else if (STATUS_TYPE.equals(newType)) {
            statusText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            statusIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_status_selected_icon);
            statusCheck.setVisibility(View.VISIBLE);
        } else if (PHOTO_TYPE.equals(newType)) {
            photoText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            photoIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_photo_selected_icon);
            photoCheck.setVisibility(View.VISIBLE);
        } else if (LOCATION_TYPE.equals(newType)) {
            placeText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            placeIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_place_selected_icon);
            placeCheck.setVisibility(View.VISIBLE);
        } else if (N_SPECIAL_NEWSFEED.equals(newType)) {
            shareText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            shareIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_share_selected_icon);
            shareCheck.setVisibility(View.VISIBLE);
        } else if (BLOGS_TYPE.equals(newType)) {
            blogText.setTextColor(getResources().getColor(R.color.popupwindow_text_color));
            blogIcon.setImageResource(R.drawable.v5_0_1_newsfeed_popupwindow_type_blog_selected_icon);
            blogCheck.setVisibility(View.VISIBLE);
        }
    }

    private void showFeedTypeMenu() {
        // Metrics are read again so the popup fits the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        density = metrics.density;
        menuView = inflater.inflate(R.layout.v5_0_1_newsfeed_popupwindow, null);
        if (BaseActivity.nightModeEnabled) {
            menuView.setBackgroundColor(BaseActivity.nightModeColor);
            if (menuView instanceof ViewGroup) {
                ((ViewGroup) menuView).getChildAt(0).setBackgroundColor(-7829368);
            }
        }
        // Listeners and view bindings must come before updateTabSelection, which uses the bound
        // fields.
        initMenuClickListeners();
        initRankSwitch();
        initMenuViews();
        updateTabSelection(null, mType);
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        // Example: a 1920-pixel screen with a 48-pixel status bar and a 96-pixel action bar gives
        // a height of 1776.
        menuPopup = new PopupWindow(menuView, widthPixels, heightPixels - top - actionBarHeight);
        // PopupWindow on older platforms only closes on outside touches when it has a background
        // drawable.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setAnimationStyle(R.style.pop_animation_alpha);
        // 17 is Gravity.CENTER, with the y argument moving the popup down from that position.
        menuPopup.showAtLocation(listView, 17, 0, top + actionBarHeight);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
    }

    private void initMenuClickListeners() {
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The all-news and special-concern entries set the flag before switching, while
                // the other entries keep it as it is.
                isSpecialConcern = false;
                switchFeedType(ALL_NEWS_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_friendcontent_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(FRIEND_CONTENT_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_specialfocus_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isSpecialConcern = true;
                switchFeedType(SPECIAL_CONCERN_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_status_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(STATUS_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_photo_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(PHOTO_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_place_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(LOCATION_TYPE);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_share_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(N_SPECIAL_NEWSFEED);
            }
        });
        ((LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_blog_layout)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchFeedType(BLOGS_TYPE);
            }
        });
    }

    private void initRankSwitch() {
        allTimeText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_text_rank);
        allTimeIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_img_rank);
        allTimeCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_checkmark_rank);
        allTimeLayout = (LinearLayout) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_layout_rank);
        // The second all-news entry switches to the same kind; neither entry changes feedRank, so
        // the stored rank decides which page counter is used.
        allTimeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isSpecialConcern = false;
                switchFeedType(ALL_NEWS_TYPE);
            }
        });
    }

    private void initMenuViews() {
        allRankText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_text);
        allRankIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_img);
        allRankCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_all_checkmark);
        friendText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_friendcontent_text);
        friendIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_friendcontent_img);
        friendCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_friendcontent_checkmark);
        specialText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_specialfocus_text);
        specialIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_specialfocus_img);
        specialCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_specialfocus_checkmark);
        statusText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_status_text);
        statusIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_status_img);
        statusCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_status_checkmark);
        photoText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_photo_text);
        photoIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_photo_img);
        photoCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_photo_checkmark);
        placeText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_place_text);
        placeIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_place_img);
        placeCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_place_checkmark);
        shareText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_share_text);
        shareIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_share_img);
        shareCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_share_checkmark);
        blogText = (TextView) menuView.findViewById(R.id.newsfeed_popupwindow_type_blog_text);
        blogIcon = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_blog_img);
        blogCheck = (ImageView) menuView.findViewById(R.id.newsfeed_popupwindow_type_blog_checkmark);
    }

    private void changeChatBubbles(boolean show, boolean max, boolean min, int count) {
        String logValue = "changeChatBubbles " + show + " Max " + max + " Min " + min;
        // Example: show true, max true, count 0 and min false gives no icon; with count 3 the icon
        // shows with its maximum style.
        headMode.secondNewsIcon = show && (max && count > 0 || min);
        headMode.secondShowMin = min;
        headMode.secondShowMax = max && count > 0;
        headMode.secondCount = count;
        String modeLog = "changeChatBubbles " + headMode.secondNewsIcon + " Max " + headMode.secondShowMin + " Min "
                + headMode.secondShowMax + "sChatCount" + headMode.secondCount;
        // The first time new groups exist, the right icon goes back to the default and the
        // not-showing state is persisted; newGroupIconSet keeps this from repeating.
        if (newGroupIds.size() > 0 && !newGroupIconSet) {
            headMode.rightIcon = activity.getResources().getDrawable(R.drawable.common_display_switcher_off);
            newGroupIconSet = true;
            newGroupIconShowing = false;
            prefs.edit().putBoolean(Variables.lastUpdateTime + "newGroupIconIsShowing", newGroupIconShowing).commit();
        }
    }

    @Override
    public final void onDestroy() {
        // The timer is cancelled first so no location task fires during teardown.
        locationTimer.cancel();
        locationTimer = null;

        // Receivers are unregistered before the lists are cleared, so no broadcast reaches
        // half-cleared state.
        releaseListView();
        clearSessions();
        super.onDestroy();

        // Locating is stopped after super.onDestroy, using the locator created in onCreate.
        if (location != null) {
            location.stopLocate();
        }
    }

    private void changeNewsBubbles(boolean isNew) {
        String logValue = "Newsfeed -> changeNewsBubbles " + isNew;
        headMode.startNewsIcon = isNew;
    }

    @Override
    public final void onPause() {
        // Every key in the "dialog" preference file is removed on each pause.
        dialogEditor.clear();
        dialogEditor.commit();
        // With the soft keyboard up, only the keyboard is hidden; otherwise the publisher, ad
        // popup and progress bar are closed.
        if (!Methods.isSoftInputShowing(activity)) {
            super.hidePublisher();
            if (adPopup != null && adPopup.isShowing()) {
                adPopup.dismiss();
            }
            dismissProgressBar();
        } else {
            Methods.hideKeyboard(publisherView);
        }

        super.onPause();
    }

    @Override
    public final void onStart() {

        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void clearSessions() {
        // Same work as clearItemLists and clearIdSets together: only the all-news and
        // special-concern data are dropped.
        if (allEvents != null) {
            allEvents.clear();
            allEvents = null;
        }
        if (specialEvents != null) {
            specialEvents.clear();
            specialEvents = null;
        }
        if (allIds != null) {
            allIds.clear();
            allIds = null;
        }
        if (specialIds != null) {
            specialIds.clear();
            specialIds = null;
        }

    }

    @Override
    public final void onDetach() {
        dismissProgressBar();
        super.onDetach();
    }

    @Override
    public final BaseFlipperHead.Mode getMode(int number) {
        // Asking for mode 1 also switches to special concern, and first shows the confirmation
        // dialog when the special tip is due.
        if (number == 1) {
            String testName = "number:" + number;
            if (SpecialAttentionFeedPushManager.shouldShowSpecialTip(prefs)) {
                showConfirmDialog();
            }
            switchToSpecialConcern();
        }

        BaseFlipperHead.Mode mode = headMode; // the container shows this mode: the feed's title, its arrow and the type menu
        // mState 2 is treated as the list's refreshing state, so the header shows a spinner.
        // The container asks before the view is made, when listView is still null.
        if (listView != null && listView.mState == 2) {
            mode.clickRefresh = true;
        } else {
            mode.clickRefresh = false;
        }

        return mode;
    }

    @Override
    public final void onItemClick() {
        if (listView != null) {
            // A click on the feed frame starts the list's pull refresh, which leads to onRefresh.
            listView.startRefresh();
        }
    }

    private void stopPullRefresh() {
        if (listView != null) {
            // Starts the list's refresh, as onItemClick does; refreshList and refresh3 go through
            // here.
            listView.startRefresh();
        }
    }

    private void refreshList() {
        stopPullRefresh();
    }

    @Override
    public final void refresh3() {
        stopPullRefresh();
    }

    final void scrollListToTop() {
        if (listView != null) {
            // Position 0 counts header rows, so this shows the very top of the list.
            listView.setSelection(0);
        }
    }

    /**
     * 返回顶部。
     */
    @ProguardKeep
    public void returnTop() {
        // Estimates how far the list is scrolled and scrolls back only when that is non-zero; the
        // exact value matters only as zero or not.
        if (listView != null) {
            int h = 0;
            // Two header positions are taken off the first visible position before row heights are
            // added.
            int headsize = 2;
            int firstVisible = listView.getFirstVisiblePosition() - headsize;
            // Example: first visible position 5 with its top at -30 gives firstVisible 3 and h =
            // 30 + heights[0] + heights[1] + heights[2]; a first position below 2 adds no heights.
            h = -listView.getChildAt(0).getTop();

            int[] heights = adapter.getItemHeights();
            // At most nine row heights are added.
            if (firstVisible > 9) {
                firstVisible = 9;
            }
            for (int i = 0; i < firstVisible; i++) {
                h += heights[i];
            }
            if (h != 0) {
                listView.scrollToTopIfNeeded();
            }
        }
    }

    public final void setListScrollListener(AbsListView.OnScrollListener listener) {
        externalScrollListener = listener;
        // Replaces whatever scroll listener is attached, including the adapter's scrollListener.
        if (listView != null) {
            listView.setOnScrollListener(externalScrollListener);
        }
    }

    public final void showNewsCount(boolean addEventListener, int number) {
        String logValue = "Newsfeed -> changeNewsBubbles " + true;

        // Example: 0 turns the badge off; 5 shows count 5 in the maximum style without the minimum
        // dot.
        headMode.startNewsIcon = number > 0;
        headMode.startCount = number;
        headMode.startShowMin = false;
        headMode.startShowMax = number > 0;

    }

    /**
     * Shows the minimum dot style with no count.
     */
    public final void showNewsDot(boolean addEventListener, boolean removeEventListener) {
        String logValue = "Newsfeed -> changeNewsBubbles " + true;
        headMode.startNewsIcon = true;
        headMode.startShowMin = true;
        headMode.startShowMax = false;
    }

    private void applyLayoutParams(boolean rotate) {
        new LinearLayout.LayoutParams(0, 0);
    }

    /**
     * Null before createContentView and after releaseListView.
     */
    public final ScrollOverListView getFeedListView() {
        return listView;
    }
}
