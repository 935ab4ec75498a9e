/*
 * Shows one profile screen, either a person or, for uids that Methods.isInternalUid accepts, a
 * page. The screen has a header with cover, avatar, name, action buttons and visitor and friend
 * avatar strips, above a list that switches between eight feed tab keys and an info tab. onCreate
 * reads the bundle built by the static show launchers to fix the uid, the start tab and the flags;
 * createContentView then builds the info panels, the header and the list, and registers the
 * broadcast receivers that onDestroyView later removes. Each feed tab owns an item list, an id set
 * and a page counter, and currentTab selects which of them visitorEvents and seenIds alias, so
 * parseFeedItems writes straight into the current tab's storage. Header data comes either from the
 * DAO cache (own profile, not refreshing) or from ServiceProvider requests whose replies lead to
 * applyProfileData; pull-down onRefresh batches a head request with the current tab's first page,
 * and onLoadMore goes through loadDataAsync.
 */
package com.meltavex.mobile.android.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.base.annotations.BackTop;
import com.meltavex.mobile.android.base.annotations.ProguardKeep;
import com.meltavex.mobile.android.chat.ChatAction;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.dao.NewsFriendDAO;
import com.meltavex.mobile.android.dao.NewsfeedDAO;
import com.meltavex.mobile.android.dao.PageDAO;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.dao.ProfileHeadDAO;
import com.meltavex.mobile.android.dao.ProfilePageDAO;
import com.meltavex.mobile.android.dao.PullUpdateTimeDAO;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.lbsgroup.util.FreshmanMembersUtils;
import com.meltavex.mobile.android.network.talk.db.MessageSource;
import com.meltavex.mobile.android.news.NewsFriendItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedAdapter;
import com.meltavex.mobile.android.newsfeed.NewsfeedAdapter$RefreshProfile;
import com.meltavex.mobile.android.newsfeed.NewsfeedEvent;
import com.meltavex.mobile.android.newsfeed.NewsfeedEventWrapper;
import com.meltavex.mobile.android.newsfeed.NewsfeedFactory;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.newsfeed.NewsfeedTitlePool;
import com.meltavex.mobile.android.profile.edit.BasicInfo;
import com.meltavex.mobile.android.profile.edit.ProfileConLayout;
import com.meltavex.mobile.android.profile.edit.ProfileLikeLayout;
import com.meltavex.mobile.android.profile.edit.ProfileSchoolLayout;
import com.meltavex.mobile.android.profile.edit.ProfileWorkLayout;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.ProfileHeadView;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivityTwo;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.CoverView;
import com.meltavex.mobile.android.view.ScrollOverListView;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The BackTop annotation names returnTopScroll by string, and that method also carries
 * ProguardKeep; renaming the method means changing this string as well.
 */
@BackTop(method = "returnTopScroll")
public class ProfileContentFragment extends BaseSecondFragment implements NewsfeedAdapter$RefreshProfile,
        ProfileUpload.OnGetCoverListener, ScrollOverListView.OnPullDownListener {
    private static int numCount = 1;
    /**
     * Passed unchanged as the type filter of getFeedList in reloadPage and of getFeeds in
     * requestAll for the minifeed tab, so both paths send the same list.
     */
    private static final String MINIFEED_TYPES = "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038";
    /**
     * Tab keys held in currentTab. Many methods compare against the same literals written inline,
     * such as "profile_visitor", so a key changed here has to be changed in those literals, in the
     * DAO keys of loadCachedItems and in isCurrentTabRequest as well.
     */
    private static String VISITOR_TAB = "profile_visitor";
    private static String MINIFEED_TAB = "profile_minifeed";
    private static String GOSSIP_TAB = "profile_gossip";
    private static String ALBUM_TAB = "profile_album";
    private static String BLOG_TAB = "profile_blog";
    private static String STATUS_TAB = "profile_status";
    private static String SHARE_TAB = "profile_share";
    private static String COLLECTION_TAB = "profile_collection";
    private static String PAGE_INFO_TAB = "profile_pageinfo";
    private static String PERSON_INFO_TAB = "profile_personinfo";
    /**
     * TURN_PAGE and PROFILE_HEAD_PAGE match the keys that loadUserHead and loadPageHead pass to
     * ProfileHeadDAO.getProfileHead as literals.
     */
    private static String TURN_PAGE = "profile_userhead";
    private static String PROFILE_HEAD_PAGE = "profile_pagehead";
    /**
     * Matches the literal 20 that every list request in reloadPage and requestAll sends as its
     * page size.
     */
    private static int pageSize = 20;
    private static int modeOne = 1;
    private static int modeTwo = 2;
    private static int stateOne = 1;
    private static int stateTwo = 2;
    private static int levelOne = 1;
    private static int levelTwo = 2;
    private static int levelEight = 8;
    private static int levelSix = 6;
    private static int levelTen = 10;
    private static int levelTwenty = 20;
    private static int levelTwentyTwo = 22;
    private static int levelOneThirtySix = 136;
    private static int levelTwentyOne = 21;
    private static int levelTwentyThree = 23;
    private static int pageOffset;
    private static int roleOne = 1;
    private static int roleTwo = 2;
    private static int roleThree = 3;
    private static int roleFour = 4;
    private static int roleFive = 5;
    private static int roleSix = 6;
    private static int roleSeven = 7;
    private static int roleEight = 8;
    private static int avatarSizeDp = 150;
    private static int avatarMarginDp = 50;
    private static long FLAG_ALL = 1L;
    private static int FLAG_FOUR = 4;
    private static int FLAG_FIVE = 5;
    private static int BIT_ONE = 0x00000001;
    private static int BIT_TWO = 0x00000002;
    private static int BIT_FOUR = 0x00000004;
    private static int BIT_EIGHT = 0x00000008;
    private static int BIT_SIXTEEN = 0x00000010;
    private static int BIT_THIRTY_TWO = 0x00000020;
    private static int BIT_SIXTY_FOUR = 0x00000040;
    private static int BIT_ONE_TWENTY_EIGHT = 0x00000080;
    private static int BIT_TWO_FIFTY_SIX = 0x00000100;
    private static int BIT_FIVE_TWELVE = 0x00000200;
    private static int BIT_ONE_KILO = 0x00000400;
    private static int BIT_TWO_KILO = 0x00000800;
    private static int BIT_FOUR_KILO = 0x00001000;
    private static int BIT_SIXTEEN_KILO = 0x00004000;
    private static int BIT_THIRTY_TWO_KILO = 0x00008000;
    private static int BIT_SIXTY_FOUR_KILO = 0x00010000;
    private static int BIT_FIVE_TWENTY_FOUR_KILO = 0x00080000;
    private static int BIT_TWO_FIFTY_TWO_KILO = 0x00040000;
    private static int BIT_ONE_MEGA = 0x00100000;
    private static int BIT_EIGHT_MEGA = 0x00800000;
    /**
     * Same value as the literal 10310911 that requestAll and loadUserHead pass to getProfileInfo;
     * it is sent as-is.
     */
    private static int PROFILE_REQUEST_FLAGS = 10310911;
    /**
     * Static, so one handler is shared by every instance of this fragment; setPageHandler replaces
     * it for all of them.
     */
    static Handler pageHandler = null;
    /**
     * Process-wide flag: set by showFromBarcode and showAndMarkShowing before the fragment exists
     * and cleared in onDestroyView. With two profiles stacked, closing either one clears it.
     */
    static boolean isProfileShowing = false;

    /**
     * Event tag given to Methods.recordEvent in onPause when this activity is on top; onCreate
     * picks it from the start tab and applyDetailProfile blanks it when it moves a non-friend to
     * the info tab.
     */
    protected String listTag;
    /**
     * Alias of one of the per-tab id sets, chosen by currentSetData in onCreate and switchTab.
     * parseFeedItems records each added item's key here so a later page repeating an item does not
     * add it twice.
     */
    Set seenIds;
    /**
     * Created once in createFeedListView and reused for every feed tab except album, where
     * albumAdapter, which wraps it, is set on the list instead.
     */
    protected NewsfeedAdapter newsfeedAdapter;
    protected CoverModel coverModel;
    protected String pageTitle;
    public FrameLayout bottomBar;
    public LinearLayout headerView;
    /**
     * Built in initHeaderViews with this fragment as cover listener and handed to the activity;
     * onActivityResult forwards request codes 304 and 404 to it.
     */
    protected ProfileUpload profileUpload;
    BaseActivity activity;
    /**
     * Key of the tab on screen. Comparisons written as literal.equals(currentTab) accept null, but
     * checkCurrentTab and pullUpdateTime call currentTab.equals and need it set; onCreate sets it
     * in every bundle case and, without a bundle, only for person uids.
     */
    String currentTab;
    /**
     * Result of the last loadCachedItems call. It is not cleared first, so when no branch matches
     * or the DAO lookup throws, the previous tab's array is returned again.
     */
    private JsonArray cachedTabData;
    private ProfilePageDAO pageDao;
    private TextView currentTabText;
    private String titleCache;
    String visitorTitle;
    String albumTitle;
    String blogTitle;
    String gossipTitle;
    String minifeedTitle;
    String shareTitle;
    String collectionTitle;
    String statusTitle;
    String moreTitle;
    private long timeOne;
    /**
     * Root view returned by createContentView; it holds the list, the bottom bar and the loading
     * view, and hasContentView searches it for the progress bar.
     */
    private FrameLayout contentContainer;
    private BroadcastReceiver extraReceiver;
    private BroadcastReceiver deleteVisitorReceiver;
    private BroadcastReceiver deleteAlbumReceiver;
    private BroadcastReceiver deleteBlogReceiver;
    /**
     * Created in createFeedListView and set to null by releaseListAndReceivers, which is why most
     * callers check it first.
     */
    RenrenBaseListView listView;
    /**
     * Wraps newsfeedAdapter; switchTab installs it, with no divider, only for the album tab.
     */
    private NewfeedsAlbumAdapter albumAdapter;
    /**
     * True during a pull-down refresh started by onRefresh; onLoadMore, switchTab and
     * onEnterAnimation clear it. While it is true, loadUserHead and loadPageHead skip the cache
     * and onActionClick opens no menu.
     */
    boolean isRefreshing;
    private boolean unusedFlag;
    private boolean unusedFlag1;
    private boolean unusedFlag2;
    CoverView coverView;
    private CoverView coverNewView;
    private TextView hometownLabel;
    private TextView networkValue;
    private TextView networkLabel;
    private TextView idValue;
    private TextView idLabel;
    private LinearLayout topInfoLayout;
    LinearLayout emptyStateView;
    private View extraViewOne;
    private View extraViewTwo;
    private View extraViewThree;
    private View extraViewFour;
    private ImageView basicInfoIcon;
    private ImageView schoolIcon;
    private BroadcastReceiver deleteGossipReceiver;
    private BroadcastReceiver deleteFeedReceiver;
    private BroadcastReceiver deleteShareReceiver;
    private BroadcastReceiver deleteCollectionReceiver;
    private BroadcastReceiver deleteStatusReceiver;
    private BroadcastReceiver updateFeedReceiver;
    private ListViewScrollListener scrollListener;
    View infoView;
    private ScrollView infoScrollView;
    private LinearLayout extraInfoLayout;
    private LinearLayout basicInfoLayout;
    private ImageView genderIcon;
    private TextView genderLabel;
    private TextView birthdayValue;
    private TextView birthdayLabel;
    private TextView hometownValue;
    private long timeTwo;
    private long timeThree;
    private long timeFour;
    private long timeFive;
    private long timeSix;
    private long timeSeven;
    private long timeEight;
    PullUpdateTimeDAO pullUpdateTimeDao;
    AlertDialog dialog;
    Dialog loadingDialog;
    View loadingView;
    Handler messageHandler;
    /**
     * Stamped with System.currentTimeMillis just before reloadPage and requestAll send their
     * requests.
     */
    long lastRequestTime;
    private Button refreshButton;
    private Button retryButton;
    private ImageView headImage;
    private TextView nameText;
    private TextView schoolText;
    TextView followButtonText;
    TextView messageButtonText;
    private LinearLayout extraLayout;
    private ImageView vipIcon;
    private ImageView starIcon;
    private ImageView workIcon;
    private ImageView likeIcon;
    View pageInfoView;
    LinearLayout actionRow;
    Button addFriendButton;
    private TextView fansCountText;
    private LinearLayout detailContainer;
    private TextView baseInfoText;
    private TextView detailLabel;
    private TextView detailText;
    private TextView idText;
    private LinearLayout pageInfoLayout;
    LinearLayout placeholderView;
    private Bundle arguments;
    private LayoutInflater layoutInflater;
    private int initTab;
    /**
     * Title bar mode, built in createContentView and rebuilt by getFlipperMode. applyProfileData,
     * parsePageInfo and applyDetailProfile write its showRightAction and titleText, so head
     * replies must not be applied before createContentView has run.
     */
    private BaseFlipperHead.Mode flipperModeMain;
    private BaseFlipperHead.Mode flipperModeTwo;
    private BaseFlipperHead.Mode flipperModeThree;
    private BaseFlipperHead.Mode flipperModeFour;
    private BaseFlipperHead.Mode flipperModeFive;
    private long timeNine;
    private long timeTen;
    LinearLayout minifeedTabLayout;
    LinearLayout statusTabLayout;
    LinearLayout albumTabLayout;
    LinearLayout blogTabLayout;
    LinearLayout collectionTabLayout;
    LinearLayout shareTabLayout;
    LinearLayout gossipTabLayout;
    LinearLayout infoTabLayout;
    private ImageView minifeedTabIcon;
    private ImageView statusTabIcon;
    private ImageView albumTabIcon;
    private ImageView blogTabIcon;
    private ImageView collectionTabIcon;
    private ImageView shareTabIcon;
    private ImageView gossipTabIcon;
    private ImageView infoTabIcon;
    private TextView minifeedTabText;
    private TextView statusTabText;
    private TextView albumTabText;
    private TextView blogTabText;
    private TextView collectionTabText;
    private TextView shareTabText;
    private TextView gossipTabText;
    private TextView infoTabText;
    private View.OnClickListener tabClickListener;
    private boolean unusedFlag3;
    private ImageView statusIcon;
    private FrameLayout coverFrame;
    private TextView extraTextView;
    private Button followButton;
    private FrameLayout.LayoutParams footerParams;
    RelativeLayout bannerLayout;
    ImageView bannerIcon;
    TextView bannerTitle;
    TextView bannerSubtitle;
    TextView bannerAction;
    JsonObject pageGroupInfo;
    protected ImageLoader imageLoader;
    private int screenWidth;
    private int itemWidth;
    /**
     * Computed in onResume from screen and avatar widths; it caps how many avatars
     * showVisitorAvatars and showHeadAvatars add and stays 0 until the first onResume.
     */
    private int maxAvatarCount;
    Resources resources;
    LinearLayout schoolTabLayout;
    LinearLayout visitorAvatarLayout;
    private LinearLayout visitorAvatarContainer;
    LinearLayout friendAvatarLayout;
    private LinearLayout friendAvatarContainer;
    private ViewPager tabPager;
    private LinearLayout tabContainer;
    /**
     * Set after an avatar strip is filled, just before uiHandler is sent message 0.
     */
    boolean hasVisitorAvatars;
    boolean hasFriendAvatars;
    private View.OnClickListener clickListenerOne;
    private View.OnClickListener clickListenerTwo;
    private View.OnClickListener clickListenerThree;
    private View popupAnchorView;
    private int popupWidth;
    private float density;
    private DisplayMetrics displayMetrics;
    ListView popupList;
    /**
     * Created lazily by showSortMenu and reused; onPause and onConfigurationChanged dismiss it.
     */
    PopupWindow popupWindow;
    int popupWindowWidth;
    private PagerAdapter tabPagerAdapter;
    private TextView tabTipText;
    private ImageView itemLeftIconOne;
    private ImageView itemRightIconOne;
    private TextView itemTextTwo;
    private ImageView itemLeftIconTwo;
    private ImageView itemRightIconTwo;
    private TextView itemTextThree;
    private ImageView itemLeftIconThree;
    private ImageView itemRightIconThree;
    private TextView itemTextFour;
    private ImageView itemLeftIconFour;
    private ImageView itemRightIconFour;
    private TextView itemTextFive;
    private ImageView itemLeftIconFive;
    private ImageView itemRightIconFive;
    private TextView itemTextSix;
    private ImageView itemLeftIconSix;
    private ImageView itemRightIconSix;
    private TextView itemTextSeven;
    private ImageView itemLeftIconSeven;
    private ImageView itemRightIconSeven;
    private TextView itemTextEight;
    private ImageView itemLeftIconEight;
    private ImageView itemRightIconEight;
    private TextView itemTextNine;
    private ImageView itemLeftIconNine;
    private ImageView itemRightIconNine;
    /**
     * Parsed profile of the uid shown. onCreate fills uid, name, type (1 for uids
     * Methods.isInternalUid accepts, else 2) and relation, and applyDetailProfile or parsePageInfo
     * reset and refill it from each head reply.
     */
    ProfileModel profileModel = new ProfileModel();
    /**
     * Despite its name, the list of the current tab: onCreate and switchTab point it at the tab's
     * own list through currentListData, and this is the list the adapter is given.
     */
    List visitorEvents = new ArrayList();
    /**
     * One list per feed tab, kept across tab switches so that returning to a tab finds its earlier
     * items; clearSessions empties them all.
     */
    private List visitorItems = new ArrayList();
    private List minifeedItems = new ArrayList();
    private List gossipItems = new ArrayList();
    private List albumItems = new ArrayList();
    private List blogItems = new ArrayList();
    private List statusItems = new ArrayList();
    List shareItems = new ArrayList();
    private List collectionItems = new ArrayList();
    /**
     * One id set per feed tab, paired with the list above; seenIds aliases the current one.
     */
    private Set visitorIds = new HashSet();
    private Set minifeedIds = new HashSet();
    private Set gossipIds = new HashSet();
    private Set albumIds = new HashSet();
    private Set blogIds = new HashSet();
    private Set statusIds = new HashSet();
    private Set shareIds = new HashSet();
    private Set collectionIds = new HashSet();
    /**
     * Collects items parsed while neither isPullRefresh nor isFirstPage is set; clearAdapterData
     * empties it.
     */
    protected ArrayList pendingItems = new ArrayList();
    /**
     * When true, switching to the person info tab shows the nearby-empty message instead of
     * installing the info adapter.
     */
    boolean isHeadLoaded = false;
    /**
     * Set true by onLoadMore and false by onRefresh, switchTab and onEnterAnimation; in
     * parseFeedItems a true value keeps items out of pendingItems.
     */
    boolean isPullRefresh = false;
    /**
     * When true, switchTab calls loadHeadData again; the cached-head paths set it false.
     */
    boolean needHeadReload = false;
    /**
     * When true, parseFeedItems reads totalCount from each element's count field, and blog items
     * take user id and name from the element instead of the outer object.
     */
    boolean isFirstPage = false;
    /**
     * True only while a cached head is applied: loadUserHead and loadPageHead set it and
     * applyProfileData clears it after parsing. In that mode page info lists keys only and a birth
     * year gets no separator.
     */
    private boolean isFullInfo = false;
    boolean isTabChanging = false;
    /**
     * Makes applyDetailProfile move a non-friend to the info tab only on the first head reply.
     */
    private boolean isFirstLoad = true;
    /**
     * Page counters per feed tab, starting at 1; currentPage reads and setTabPage writes the one
     * of the current tab.
     */
    private int visitorPage = 1;
    private int albumPage = 1;
    private int blogPage = 1;
    private int gossipPage = 1;
    private int minifeedPage = 1;
    private int sharePage = 1;
    private int collectionPage = 1;
    private int statusPage = 1;
    /**
     * Empty until a title is known; updateHeaderViews fills it only while it is still empty, so a
     * title set in onCreate is not replaced there.
     */
    private String titleText = "";
    /**
     * Item total of the current tab as last read from a first-page reply; copied into every parsed
     * item and, by refreshCount, into all shown items.
     */
    protected int totalCount = 0;
    private BroadcastReceiver voiceCountReceiver = null;
    private BroadcastReceiver basicInfoReceiver = null;
    private BroadcastReceiver schoolInfoReceiver = null;
    private BroadcastReceiver jobInfoReceiver = null;
    private BroadcastReceiver likeInfoReceiver = null;
    private View genderRow = null;
    private View birthdayRow = null;
    private View hometownRow = null;
    private View networkRow = null;
    private View idRow = null;
    TextView schoolLabel = null;
    TextView workLabel = null;
    TextView likeLabel = null;
    private LinearLayout schoolContainer = null;
    ProfileSchoolLayout schoolLayout = null;
    private LinearLayout workContainer = null;
    ProfileWorkLayout workLayout = null;
    private LinearLayout conContainer = null;
    private ProfileConLayout conLayout = null;
    private LinearLayout likeContainer = null;
    ProfileLikeLayout likeLayout = null;
    boolean isDataLoaded = false;
    /**
     * Read from the bundle key isFromBarcode that showFromBarcode sets.
     */
    boolean isFromBarcode = false;
    /**
     * True when the bundle says isFromDesktopActivity or the host is a DesktopActivity; it decides
     * whether the title bar shows its right action and which tabs a person profile offers.
     */
    private boolean isFromDesktop = false;
    boolean isFriendFlag = false;
    /**
     * Created with the fragment and registered in registerReceivers, unlike the other receivers,
     * which are created there.
     */
    private BroadcastReceiver uploadPhotoReceiver = new ProfileContentFragment$1(this);
    boolean isFromPhoto = false;
    boolean isProfileFlag = false;
    /**
     * Reply handlers fixed at construction and passed to the ServiceProvider calls: headResponse
     * for covers, feedResponse for tab lists, friendResponse for person heads, pageResponse for
     * page heads, visitorResponse for the visitor strip and albumResponse for the friend list.
     */
    private INetResponse headResponse = new ProfileContentFragment$7(this);
    private INetResponse feedResponse = new ProfileContentFragment$10(this);
    private INetResponse friendResponse = new ProfileContentFragment$14(this);
    private INetResponse visitorResponse = new ProfileContentFragment$15(this);
    private INetResponse albumResponse = new ProfileContentFragment$16(this);
    private INetResponse pageResponse = new ProfileContentFragment$19(this);
    /**
     * Receives message 0 after each avatar strip is filled.
     */
    private Handler uiHandler = new ProfileContentFragment$20(this);
    private View.OnClickListener leftClickListener = new ProfileContentFragment$46(this);
    private View.OnClickListener rightMenuListener = new ProfileContentFragment$47(this);
    private View.OnClickListener followClickListener;
    private View.OnClickListener messageClickListener;

    /**
     * followClickListener and messageClickListener are set here, before createContentView wires
     * views, because initInfoViews and updateHeaderViews hand them to buttons.
     */
    public ProfileContentFragment() {
        new ProfileContentFragment$48(this);
        new ProfileContentFragment$49(this);
        new ProfileContentFragment$50(this);
        followClickListener = new ProfileContentFragment$51(this);
        messageClickListener = new ProfileContentFragment$52(this);
        new DisplayMetrics();
    }

    /**
     * 刷新作用
     */
    public final void refreshList() {
        // Does nothing before createFeedListView has made the list or after
        // releaseListAndReceivers has cleared it; refresh below behaves the same.
        if (listView != null)
            listView.startRefresh();
    }

    /**
     * 判断是否是自己的profile页面
     *
     * @return true: 是自己的profile页面 false：不是自己的profile页面
     */
    public final boolean isSelfProfile() {
        // The profile counts as one's own when its uid equals Variables.lastUpdateTime; the same
        // comparison decides relation 1 in onCreate and applyDetailProfile.
        boolean isHomePage = true;
        if (Variables.lastUpdateTime != profileModel.uid) {
            isHomePage = false;
        }
        return isHomePage;
    }

    /**
     * 加载数据之前，显示loadingView
     */
    @Override
    public final void showContent() {
        // loadingView must exist: after removeContentView has set it to null this throws, so
        // attachToContainer has to run again first.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据后，隐藏loadingView
     */
    @Override
    public final void hideContent() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean hasContentView() {
        // True when a view with id load_progressbar sits inside contentContainer; switchTab relies
        // on this to attach the loading view only when it is absent.
        return contentContainer.findViewById(R.id.load_progressbar) != null;
    }

    @Override
    public final void removeContentView() {
        // The view is detached only when found, but the field is cleared either way, so
        // showContent must not run until attachToContainer has inflated a new one.
        if (hasContentView()) {
            hideContent();
            contentContainer.removeView(loadingView);
        }
        loadingView = null;
    }

    @Override
    public final void attachToContainer(ViewGroup group) {
        // Inflated without a parent and then added to the given group, starting hidden so it
        // appears only through showContent. createDialog also writes loadingView, replacing this
        // view's reference.
        loadingView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.profile_loadgressbar, null);
        loadingView.setVisibility(View.GONE);
        group.addView(loadingView);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        // Builds a fresh mode on each call from the current titleText, so a title learned later
        // appears the next time the frame asks for the mode.
        flipperModeMain = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setRightClickListener(rightMenuListener)
                .setTitle(titleText)
                .setShowRightImage(true)
                .setRightImage(activity.getResources().getDrawable(R.drawable.v5_0_1_flipper_head_menu))
                .setShowRightText(false).setShowLeft(false).setShowTitleArrow(false).setShowLoading(false)
                .setLeftClickListener(leftClickListener)
                .setLeftImage((Drawable) null).setTitleClickListener((View.OnClickListener) null).build();

        // The right-hand menu action is offered only when the fragment runs inside a desktop host.
        if (!isFromDesktop) {
            flipperModeMain.showRightAction = false;
        } else {
            flipperModeMain.showRightAction = true;
        }
        return flipperModeMain;
    }

    public static void setPageHandler(Handler handler) {
        ProfileContentFragment.pageHandler = handler;
    }

    /**
     * Opens a profile from a scanned code with an empty name and initTab -1, so onCreate starts on
     * the minifeed tab. isProfileShowing is set before the host check, so with a host other than
     * DesktopActivity or TerminalIndependenceActivity the flag is set and nothing opens.
     */
    public static void showFromBarcode(BaseActivity activity, long uid) {
        if (activity == null) {
            throw new NullPointerException("Context must not be null!");
        }

        // Zero passes; only negative ids are rejected.
        if (uid < 0) {
            throw new IllegalArgumentException("Invalid user or page id");
        }

        isProfileShowing = true;
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", "");
        args.putLong("initTab", -1L);
        args.putBoolean("isFromBarcode", true);
        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(ProfileContentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(ProfileContentFragment.class, args, null);
        }
    }

    /**
     * Index -1 matches none of 1, 4 or 5 in onCreate, so the profile opens on the minifeed tab.
     */
    public static void show(BaseActivity activity, long uid, String name) {
        showWithTab(activity, uid, name, -1);
    }

    /**
     * The index maps to the start tab in onCreate: 1 visitor, 4 album, 5 gossip, anything else
     * minifeed. This launcher also serves TerminalIndependenceActivityTwo hosts; for any other
     * host nothing opens.
     */
    public static void showWithTab(BaseActivity activity, long uid, String name, int index) {
        if (activity == null) {
            throw new NullPointerException("Context must not be null!");
        }

        if (uid < 0) {
            throw new IllegalArgumentException("Invalid user or page id");
        }

        if (name == null) {
            throw new NullPointerException("Profile name must not be null!");
        }

        // Stored as a long because onCreate reads initTab with getLong.
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", name);
        args.putLong("initTab", (long) index);

        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(ProfileContentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(ProfileContentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivityTwo) {
            ((TerminalIndependenceActivityTwo) activity).openFragment(ProfileContentFragment.class, args, null);
        }

    }

    /**
     * Opens the profile on the minifeed tab with the isDestktopPage flag set; the index and
     * fromDesktopActivity arguments are not written to the bundle.
     */
    public static void showDesktopPage(BaseActivity activity, long uid, String name, int index, boolean fromDesktopActivity) {
        if (activity == null) {
            throw new NullPointerException("Context must not be null!");
        }

        if (uid < 0) {
            throw new IllegalArgumentException("Invalid user or page id");
        }

        if (name == null) {
            throw new NullPointerException("Profile name must not be null!");
        }

        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putString("name", name);
        args.putLong("initTab", -1L);
        args.putBoolean("isDestktopPage", true);

        if (activity instanceof DesktopActivity) {
            ((DesktopActivity) activity).openFragmentWithArgs(ProfileContentFragment.class, args, null);
        } else if (activity instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) activity).pushFragment(ProfileContentFragment.class, args, null);
        }
    }

    /**
     * The static showing flag is set before delegating, so it stays set even when showWithTab
     * throws on bad arguments.
     */
    public static void showAndMarkShowing(BaseActivity activity, long uid, String name,
                                          boolean fromDesktopActivity) {
        isProfileShowing = true;
        showWithTab(activity, uid, name, -1);
    }

    /**
     * Page counter of the current tab, or 1 for the info tabs and unknown keys; requests read it
     * to pick the page to fetch.
     */
    final int currentPage() {
        return "profile_visitor".equals(currentTab) ? visitorPage : "profile_album"
                .equals(currentTab) ? albumPage : "profile_blog".equals(currentTab) ? blogPage : "profile_gossip"
                .equals(currentTab) ? gossipPage : "profile_minifeed".equals(currentTab) ? minifeedPage : "profile_share"
                .equals(currentTab) ? sharePage : "profile_collection".equals(currentTab) ? collectionPage : "profile_status"
                .equals(currentTab) ? statusPage : 1;
    }

    /**
     * Stores a page number for the current tab. Each branch writes only its own tab's counter.
     */
    void setTabPage(int i) {
        // Info tabs and unknown keys store nothing, so currentPage keeps answering 1 for them.
        if ("profile_visitor".equals(currentTab)) {
            visitorPage = i;
        } else if ("profile_album".equals(currentTab)) {
            albumPage = i;
        } else if ("profile_blog".equals(currentTab)) {
            blogPage = i;
        } else if ("profile_gossip".equals(currentTab)) {
            gossipPage = i;
        } else if ("profile_minifeed".equals(currentTab)) {
            minifeedPage = i;
        } else if ("profile_share".equals(currentTab)) {
            sharePage = i;
        } else if ("profile_collection".equals(currentTab)) {
            collectionPage = i;
        } else if ("profile_status".equals(currentTab)) {
            statusPage = i;
        }
    }

    /**
     * Returns the tab's own list object, not a copy, so items added through the alias land in the
     * tab's storage; for info tabs a new empty list is returned each time and is not kept.
     */
    private List currentListData() {
        return "profile_visitor".equals(currentTab) ? visitorItems : "profile_album"
                .equals(currentTab) ? albumItems : "profile_blog".equals(currentTab) ? blogItems : "profile_gossip"
                .equals(currentTab) ? gossipItems : "profile_minifeed".equals(currentTab) ? minifeedItems : "profile_share"
                .equals(currentTab) ? shareItems : "profile_collection".equals(currentTab) ? collectionItems : "profile_status"
                .equals(currentTab) ? statusItems : new ArrayList();
    }

    private Set currentSetData() {
        // Same dispatch as currentListData, returning the tab's live id set or a fresh set that is
        // not kept.
        return "profile_visitor".equals(currentTab) ? visitorIds : "profile_album"
                .equals(currentTab) ? albumIds : "profile_blog".equals(currentTab) ? blogIds : "profile_gossip"
                .equals(currentTab) ? gossipIds : "profile_minifeed".equals(currentTab) ? minifeedIds : "profile_share"
                .equals(currentTab) ? shareIds : "profile_collection".equals(currentTab) ? collectionIds : "profile_status"
                .equals(currentTab) ? statusIds : new HashSet();
    }

    public final void clearFeedCollections() {
        // Clears the current tab's list and id set through their aliases and empties the adapter;
        // the other tabs' lists keep their items.
        if (visitorEvents != null) {
            visitorEvents.clear();
        }
        if (seenIds != null) {
            seenIds.clear();
        }
        if (newsfeedAdapter != null) {
            newsfeedAdapter.clearItems();
        }
    }

    protected final JsonArray loadCachedItems() {
        // Each feed tab reads its own DAO with the tab key as the cache key; minifeed goes through
        // NewsfeedDAO.getNewsfeed with false as its last argument, the others through
        // ProfilePageDAO.getProfilePage.
        try {
            if ("profile_visitor".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_VISITOR))
                        .getProfilePage(activity, "profile_visitor");
            } else if ("profile_album".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_ALBUM))
                        .getProfilePage(activity, "profile_album");
            } else if ("profile_blog".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_BLOG))
                        .getProfilePage(activity, "profile_blog");
            } else if ("profile_gossip".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_GOSSIP))
                        .getProfilePage(activity, "profile_gossip");
            } else if ("profile_minifeed".equals(currentTab)) {
                cachedTabData = ((NewsfeedDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_MINIFEED))
                        .getNewsfeed(activity, "profile_minifeed", false);
            } else if ("profile_share".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_SHARE))
                        .getProfilePage(activity, "profile_share");
            } else if ("profile_collection".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COLLECTION))
                        .getProfilePage(activity, "profile_collection");
            } else if ("profile_status".equals(currentTab)) {
                cachedTabData = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_STATUS))
                        .getProfilePage(activity, "profile_status");
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }

        return cachedTabData;
    }

    protected final void loadMore() {
        new ProfileContentFragment$11(this).start();
    }

    /**
     * 刷新并重新加载数据
     */
    protected final void reloadPage() {
        // Sends the current tab's page through feedResponse with false as the final flag, where
        // requestAll passes true, and sends no head request. Shares and collections use the same
        // call and differ only in the type argument 0 or 1, which isCurrentTabRequest also checks.
        lastRequestTime = System.currentTimeMillis();
        long uid = profileModel.uid;
        if ("profile_visitor".equals(currentTab)) {
            ServiceProvider.getVisitors(uid, currentPage(), 20L, feedResponse, false);
        } else if ("profile_album".equals(currentTab)) {
            ServiceProvider.getAlbums(-1L, uid, currentPage(), 20, feedResponse, false);
        } else if ("profile_blog".equals(currentTab)) {
            ServiceProvider.getBlogs(uid, currentPage(), 20, feedResponse, false);
        } else if ("profile_gossip".equals(currentTab)) {
            ServiceProvider.getGossips(uid, currentPage(), 20, feedResponse, false);
        } else if ("profile_minifeed".equals(currentTab)) {
            // Minifeed goes through getFeedList here but through getFeeds in requestAll.
            ServiceProvider.getFeedList(MINIFEED_TYPES, currentPage(), 20, uid, false, feedResponse);
        } else if ("profile_share".equals(currentTab)) {
            ServiceProvider.getShares(uid, 0, currentPage(), 20, feedResponse, false);
        } else if ("profile_collection".equals(currentTab)) {
            ServiceProvider.getShares(uid, 1, currentPage(), 20, feedResponse, false);
        } else if ("profile_status".equals(currentTab)) {
            ServiceProvider.getStatuses(uid, currentPage(), 20, feedResponse, false);
        }
    }

    /**
     * 刷新页面
     */
    public final void refreshAfterLoad() {
        runOnUi(new ProfileContentFragment$41(this));
    }

    public final void resetScrollPosition() {
        // Info tabs only need the list; feed tabs also need the adapter before the list jumps to
        // its first row.
        if (PAGE_INFO_TAB.equals(currentTab)) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else if (PERSON_INFO_TAB.equals(currentTab)) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else if (listView != null && newsfeedAdapter != null) {
            listView.setSelection(0);
        }
    }

    protected final void clearPendingItems() {
        // Despite its name this empties the current tab's list and gives the empty list to the
        // adapter; pendingItems is left as it is.
        if (visitorEvents != null) {
            visitorEvents.clear();
        }
        if (visitorEvents != null && newsfeedAdapter != null) {
            newsfeedAdapter.setItems(visitorEvents);
        }
    }

    protected final void navigateUp() {
        // Pops this fragment from whichever of the two host types holds it; other hosts are left
        // as they are.
        if (getActivity() != null && getActivity() instanceof DesktopActivity) {
            ((DesktopActivity) getActivity()).popFragment();
        } else if (getActivity() != null && getActivity() instanceof TerminalIndependenceActivity) {
            ((TerminalIndependenceActivity) getActivity()).popBackFragment();
        }
    }

    @Override
    public final void onDestroy() {
        // Sound and cover are released before super.onDestroy; the field is nulled so later null
        // checks see the cover as gone.
        Methods.stopSoundIfPlaying();
        if (coverView != null) {
            coverView.release();
            coverView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("-------onActivityResult-----ProfileContentFragment--");
        // Code 1 refreshes when resultCode is -1 (Activity.RESULT_OK) or the profile is one's own
        // (relation 1); for example resultCode 0 on a friend's profile (relation 2) does nothing.
        // Codes 304 and 404 go to profileUpload, others to the base class.
        switch (requestCode) {
            case 1:
                if (resultCode != -1 && profileModel.relation != 1) {
                    break;
                }
                refreshList();
                break;
            case 304:
            case 404:
                if (profileUpload != null) {
                    System.out.println("-------mUpload.onActivityResult-----ProfileContentFragment--");
                    profileUpload.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void refresh() {
        if (listView != null) {
            listView.startRefresh();
        }
    }

    @Override
    public final void onRefresh() {
        // Pull-down refresh: the tab is reset to page 1 before requestAll so that currentPage
        // sends the first page.
        isRefreshing = true;
        isPullRefresh = false;
        setTabPage(1);
        requestAll();
    }

    private void requestAll() {
        // Slot 0 always carries the head request and slot 1 the current tab's page. For the info
        // tabs the array shrinks to one slot and the pull indicator is closed at once, since only
        // the head is reloaded. Example: on profile_blog for a person uid the batch is
        // getProfileInfo plus getBlogs for page 1.
        long uid = profileModel.uid;
        boolean isPageType = Methods.isInternalUid(uid);
        INetRequest[] requests = new INetRequest[2];
        if ("profile_visitor".equals(currentTab)) {
            requests[1] = ServiceProvider.getVisitors(uid, currentPage(), 20L, feedResponse, true);
        } else if ("profile_album".equals(currentTab)) {
            requests[1] = ServiceProvider.getAlbums(-1L, uid, currentPage(), 20, feedResponse, true);
        } else if ("profile_blog".equals(currentTab)) {
            requests[1] = ServiceProvider.getBlogs(uid, currentPage(), 20, feedResponse, true);
        } else if ("profile_gossip".equals(currentTab)) {
            requests[1] = ServiceProvider.getGossips(uid, currentPage(), 20, feedResponse, true);
        } else if ("profile_minifeed".equals(currentTab)) {
            requests[1] = ServiceProvider.getFeeds(MINIFEED_TYPES, currentPage(), 20, uid, false, feedResponse, false, 1, true);
        } else if ("profile_share".equals(currentTab)) {
            requests[1] = ServiceProvider.getShares(uid, 0, currentPage(), 20, feedResponse, true);
        } else if ("profile_collection".equals(currentTab)) {
            requests[1] = ServiceProvider.getShares(uid, 1, currentPage(), 20, feedResponse, true);
        } else if ("profile_status".equals(currentTab)) {
            requests[1] = ServiceProvider.getStatuses(uid, currentPage(), 20, feedResponse, true);
        } else if (PERSON_INFO_TAB.equals(currentTab) || PAGE_INFO_TAB.equals(currentTab)) {
            requests = new INetRequest[1];
            if (listView != null) {
                listView.refreshComplete();
            }
            checkCurrentTab((new Date()).getTime());
        }

        // Uids that Methods.isInternalUid accepts get the page-info request, others the profile
        // request with the fixed flags 10310911.
        if (isPageType) {
            requests[0] = ServiceProvider.getPageInfo(uid, pageResponse, true);
        } else {
            requests[0] = ServiceProvider.getProfileInfo(uid, 10310911, friendResponse, true);
        }

        lastRequestTime = System.currentTimeMillis();
        // The cover request is sent on its own and is not part of the batch.
        ServiceProvider.getProfileCover(profileModel.uid, false, headResponse);
        ServiceProvider.batchRun(requests);
    }

    // Only compares the tab name; nothing is done with the result.
    void checkCurrentTab(long time) {
        currentTab.equals("profile_visitor");
        currentTab.equals("profile_album");
        currentTab.equals("profile_blog");
        currentTab.equals("profile_gossip");
        currentTab.equals("profile_minifeed");
        currentTab.equals("profile_share");
        currentTab.equals("profile_collection");
        currentTab.equals("profile_status");
        if (!currentTab.equals("profile_personinfo")) {
            currentTab.equals("profile_pageinfo");
        }
    }

    void loadDataAsync() {
        // Feed tabs load through a new Thread; the info tabs have no paged list, so the pull
        // indicator is simply closed.
        if (!PERSON_INFO_TAB.equals(currentTab) && !PAGE_INFO_TAB.equals(currentTab)) {
            new Thread(new ProfileContentFragment$9(this)).start();
        } else {
            listView.refreshComplete();
        }
    }

    @Override
    public final void onLoadMore() {
        // isPullRefresh true marks a load-more pass: parseFeedItems then keeps items out of
        // pendingItems and hasMorePages answers false.
        isPullRefresh = true;
        isRefreshing = false;
        loadDataAsync();
    }

    public final void loadImage(ImageView imageView, String currentUrl) {
        // A memory-cache hit is shown at once; otherwise the bitmap is requested asynchronously,
        // and when getAsync declines the request the view is cleared so it does not keep an older
        // image.
        ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(currentUrl,
                ImageLoader.cacheEnabled);
        ProfileContentFragment$25 response = new ProfileContentFragment$25(this,
                currentUrl, imageView);
        Bitmap bitmap = imageLoader.getFromMemory(request);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (!imageLoader.getAsync(request, response)) {
            imageView.setImageBitmap(null);
        }
    }

    protected final void parseFeedItems(JsonObject object, JsonArray data) {
        // A non-empty page hides the default message and turns each element into a tab-specific
        // item; an empty page shows the empty message if the tab has nothing yet, otherwise the
        // no-more toast.
        if (data != null && data.size() > 0) {
            ErrorMessageUtils.showDefaultMessage(false);
            JsonObject[] jsonObjects = new JsonObject[data.size()];
            data.copyInto(jsonObjects);

            for (JsonObject el : jsonObjects) {
                NewsfeedItem item = null;
                // On a first page every element's count field overwrites totalCount, so the value
                // of the element being parsed is what gets written into its item.
                if (isFirstPage) {
                    totalCount = (int) el.getNum("count");
                }
                if ("profile_visitor".equals(currentTab)) {
                    // Profile context is stored into item fields: relation into supportCount, the
                    // profile type into forwardCount and totalCount into commentTime; commentable
                    // is set only on one's own profile.
                    item = NewsfeedFactory.parseFriendItem(el);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setForwardCount(profileModel.type);
                    item.setCommentTime((long) totalCount);
                } else if ("profile_album".equals(currentTab)) {
                    // Album items also carry the uid in expireTime, the name in nickname and
                    // tinyHeadUrl in textBody.
                    item = NewsfeedFactory.parseAlbumItem(el);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setExpireTime(profileModel.uid);
                    item.setNickname(profileModel.userName);
                    item.setCommentTime((long) totalCount);
                    item.setTextBody(profileModel.tinyHeadUrl);
                } else if ("profile_blog".equals(currentTab)) {
                    item = NewsfeedFactory.parseCateItem(el);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    // The user id comes from the element on a first page and from the outer object
                    // otherwise; the nickname set here is overwritten just below by
                    // profileModel.userName.
                    if (isFirstPage) {
                        item.setExpireTime(el.getNum("user_id"));
                        item.setNickname(el.getString("user_name"));
                    } else {
                        item.setExpireTime(object.getNum("user_id"));
                        item.setNickname(object.getString("user_name"));
                    }
                    item.setNickname(profileModel.userName);
                    item.setLastSync(profileModel.uid);
                    item.setCommentTime((long) totalCount);
                    item.setTextBody(profileModel.tinyHeadUrl);
                } else if ("profile_gossip".equals(currentTab)) {
                    item = NewsfeedFactory.parseWhisperItem(el);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    // The uid is narrowed to int before widening back to long, so a uid above
                    // 2147483647 keeps only its low 32 bits; 4294967297 becomes 1.
                    item.setLastSync((long) (int) profileModel.uid);
                    item.setCommentTime((long) totalCount);
                    item.setForwardCount(profileModel.type);
                } else if ("profile_minifeed".equals(currentTab)) {
                    // Minifeed items are the only deletable, non-shareable ones, and they are
                    // marked read.
                    item = NewsfeedFactory.parseItem(el);
                    item.setDeletable(true);
                    item.setShareable(false);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setLastSync(profileModel.uid);
                    item.setRead(1);
                    item.setCommentTime((long) totalCount);
                } else if ("profile_share".equals(currentTab)) {
                    // Shares and collections parse with type 1 and 2 and record that same number
                    // in commentTotal.
                    item = NewsfeedFactory.parseItemByType(el, 1);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setCommentTotal(1);
                    item.setExpireTime(profileModel.uid);
                    item.setNickname(profileModel.userName);
                    item.setLastSync((long) (int) profileModel.uid);
                    item.setCommentTime((long) totalCount);
                    item.setTextBody(profileModel.tinyHeadUrl);
                } else if ("profile_collection".equals(currentTab)) {
                    item = NewsfeedFactory.parseItemByType(el, 2);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setCommentTotal(2);
                    item.setExpireTime(profileModel.uid);
                    item.setNickname(profileModel.userName);
                    item.setLastSync((long) (int) profileModel.uid);
                    item.setCommentTime((long) totalCount);
                    item.setTextBody(profileModel.tinyHeadUrl);
                } else if ("profile_status".equals(currentTab)) {
                    item = NewsfeedFactory.parseStatusItem(el);
                    // Status items get a fixed nonzero commentCount, so they pass the commentCount
                    // check of the filter below.
                    item.setCommentCount(9002);
                    item.setForwardCount(profileModel.type);
                    item.setDeletable(false);
                    item.setShareable(true);
                    item.setCommentable(isSelfProfile());
                    item.setSupportCount(profileModel.relation);
                    item.setCommentTime((long) totalCount);
                    item.setExpireTime(profileModel.uid);
                    item.setLastSync((long) (int) profileModel.uid);
                    item.setTextBody(profileModel.tinyHeadUrl);
                }

                // Items go to pendingItems only on a normal page load, and before the duplicate
                // check below.
                if (!isPullRefresh && !isFirstPage) {
                    pendingItems.add(item);
                }
                // An item is shown only if it exists, has a nonzero commentCount and its key is
                // new to seenIds; visitors are keyed by expireTime, all other tabs by time.
                // Example: two blog elements with time 1000 give one event, the second being
                // skipped.
                if (item != null && item.getCommentCount() != 0 && ("profile_visitor".equals(currentTab)
                        ? !seenIds.contains(Long.valueOf(item.getExpireTime()))
                        : !seenIds.contains(Long.valueOf(item.getTime())))) {
                    if ("profile_visitor".equals(currentTab)) {
                        seenIds.add(item.getExpireTime());
                    } else {
                        seenIds.add(item.getTime());
                    }
                    List events = visitorEvents;
                    // The wrapper is bound to this fragment before each event is created from the
                    // item.
                    NewsfeedEventWrapper.withFragment(this);
                    events.add(NewsfeedEventWrapper.createEvent(item, this));
                }
            }
            // The whole current list is handed to the adapter once per page, not per item.
            if (newsfeedAdapter != null) {
                newsfeedAdapter.setItems(visitorEvents);
            }
        } else if (visitorEvents.size() == 0) {
            ErrorMessageUtils.showDefaultMessage(true);
        } else {
            ErrorMessageUtils.showDefaultMessage(false);
            showNoMoreToast();
        }
        // Runs on every outcome, including both empty cases.
        refreshAfterLoad();
    }

    private void showNoMoreToast() {
        // One toast text per feed tab; info tabs get none.
        if ("profile_visitor".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_visitors), true);
        } else if ("profile_album".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_albums), true);
        } else if ("profile_blog".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_blogs), true);
        } else if ("profile_gossip".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_messages), true);
        } else if ("profile_minifeed".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_feeds), true);
        } else if ("profile_share".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_shares), true);
        } else if ("profile_collection".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_collections), true);
        } else if ("profile_status".equals(currentTab)) {
            Methods.showToast(RenrenApplication.getContext().getResources().getString(R.string.profile_no_more_status), true);
        }
    }

    public final void onRequestResult(JsonObject object) {
        // Posts one of two runnables through runOnUi, chosen by whether ServiceProvider accepts
        // the response.
        if (!ServiceProvider.isResponseOk(object)) {
            runOnUi(new ProfileContentFragment$12(this));
        } else {
            runOnUi(new ProfileContentFragment$13(this));
        }
    }

    /**
     * 清楚存有新鲜事数据的ListData
     */
    @Override
    public final void clearSessions() {
        // Empties every tab's list and id set; visitorEvents and seenIds alias one pair of these,
        // so that pair is just cleared twice. The page counters are not reset.
        if (visitorEvents != null) {
            visitorEvents.clear();
        }
        if (albumItems != null) {
            albumItems.clear();
        }
        if (blogItems != null) {
            blogItems.clear();
        }
        if (gossipItems != null) {
            gossipItems.clear();
        }
        if (minifeedItems != null) {
            minifeedItems.clear();
        }
        if (shareItems != null) {
            shareItems.clear();
        }
        if (collectionItems != null) {
            collectionItems.clear();
        }
        if (visitorItems != null) {
            visitorItems.clear();
        }
        if (statusItems != null) {
            statusItems.clear();
        }
        if (seenIds != null) {
            seenIds.clear();
        }
        if (albumIds != null) {
            albumIds.clear();
        }
        if (blogIds != null) {
            blogIds.clear();
        }
        if (gossipIds != null) {
            gossipIds.clear();
        }
        if (minifeedIds != null) {
            minifeedIds.clear();
        }
        if (shareIds != null) {
            shareIds.clear();
        }
        if (collectionIds != null) {
            collectionIds.clear();
        }
        if (visitorIds != null) {
            visitorIds.clear();
        }
        if (statusIds != null) {
            statusIds.clear();
        }
    }

    /**
     * The list half of clearSessions, without the id sets.
     */
    private void clearListData() {
        if (visitorEvents != null) {
            visitorEvents.clear();
        }
        if (albumItems != null) {
            albumItems.clear();
        }
        if (blogItems != null) {
            blogItems.clear();
        }
        if (gossipItems != null) {
            gossipItems.clear();
        }
        if (minifeedItems != null) {
            minifeedItems.clear();
        }
        if (shareItems != null) {
            shareItems.clear();
        }
        if (collectionItems != null) {
            collectionItems.clear();
        }
        if (visitorItems != null) {
            visitorItems.clear();
        }
        if (statusItems != null) {
            statusItems.clear();
        }
    }

    /**
     * The id-set half of clearSessions.
     */
    private void clearIdSets() {
        if (seenIds != null) {
            seenIds.clear();
        }
        if (albumIds != null) {
            albumIds.clear();
        }
        if (blogIds != null) {
            blogIds.clear();
        }
        if (gossipIds != null) {
            gossipIds.clear();
        }
        if (minifeedIds != null) {
            minifeedIds.clear();
        }
        if (shareIds != null) {
            shareIds.clear();
        }
        if (collectionIds != null) {
            collectionIds.clear();
        }
        if (visitorIds != null) {
            visitorIds.clear();
        }
        if (statusIds != null) {
            statusIds.clear();
        }
    }

    void applyProfileData(JsonObject root) {
        // Views are refreshed from the model before the new reply is parsed; the parsed values
        // reach the screen when loadHeadImage finds the head bitmap in memory and refreshes again.
        refreshProfileViews();
        // Page uids: page fields are parsed, the right action hidden, the gossip tab shown and the
        // collection tab hidden.
        if (Methods.isInternalUid(profileModel.uid)) {
            parsePageInfo(root);
            flipperModeMain.showRightAction = false;
            gossipTabLayout.setVisibility(View.VISIBLE);
            collectionTabLayout.setVisibility(View.GONE);
        } else {
            // Person uids: without a desktop host both collection and gossip tabs are hidden;
            // inside one, one's own profile shows collection and hides gossip, while another
            // person's profile keeps the tab state it had.
            applyDetailProfile(root);
            if (!isFromDesktop) {
                flipperModeMain.showRightAction = false;
                collectionTabLayout.setVisibility(View.GONE);
                gossipTabLayout.setVisibility(View.GONE);
            } else {
                if (isSelfProfile()) {
                    flipperModeMain.showRightAction = true;
                    collectionTabLayout.setVisibility(View.VISIBLE);
                    gossipTabLayout.setVisibility(View.GONE);
                }
            }

            // applyDetailProfile has already wrapped any workplace_info array, non-empty
            // personal_info and filled contact_info inside root, so the layouts below read that
            // form. A section with no data is hidden for others and, on one's own profile,
            // switched to edit mode with its hint shown.
            if (!schoolLayout.bindData(root)) {
                if (!isSelfProfile()) {
                    schoolContainer.setVisibility(View.GONE);
                } else {
                    schoolLayout.setEditMode(true);
                    schoolLabel.setVisibility(View.VISIBLE);
                }
            } else {
                schoolLayout.setEditMode(false);
                schoolContainer.setVisibility(View.VISIBLE);
                schoolLabel.setVisibility(View.GONE);
            }
            if (!workLayout.bindData(root)) {
                if (!isSelfProfile()) {
                    workContainer.setVisibility(View.GONE);
                } else {
                    workLayout.setEditMode(true);
                    workLabel.setVisibility(View.VISIBLE);
                }
            } else {
                workLayout.setEditMode(false);
                workContainer.setVisibility(View.VISIBLE);
                workLabel.setVisibility(View.GONE);
            }
            // Contact info has no edit mode and is shown or hidden by its data alone.
            if (!conLayout.bindContactInfo(root)) {
                conContainer.setVisibility(View.GONE);
            } else {
                conContainer.setVisibility(View.VISIBLE);
            }
            if (!likeLayout.bindData(root)) {
                if (!isSelfProfile()) {
                    likeContainer.setVisibility(View.GONE);
                } else {
                    likeLabel.setVisibility(View.VISIBLE);
                }
            } else {
                likeContainer.setVisibility(View.VISIBLE);
                likeLabel.setVisibility(View.GONE);
            }
        }
        // Cleared here so the key-only and no-separator formatting used for cached heads applies
        // to this one parse only.
        isFullInfo = false;
        loadHeadImage();
    }

    private void parsePageInfo(JsonObject root) {
        // The model is reset first, so fields absent from the page reply fall back to reset
        // values.
        pageInfoLayout.setVisibility(View.VISIBLE);
        profileModel.reset();
        profileModel.uid = root.getNum("id");
        profileModel.userName = root.getString("page_name");
        flipperModeMain.titleText = profileModel.userName;
        JsonObject statusInfo = root.getJsonObject("status");
        if (statusInfo != null) {
            profileModel.content = statusInfo.getString("content");
        }
        profileModel.headUrl = root.getString("head_url");
        JsonObject userUrlObj = root.getJsonObject("user_urls");
        if (userUrlObj != null)
            profileModel.largeHeadUrl = userUrlObj.getString("main_url");
        // is_fan and is_checked are compared with exact values; any other number counts as false.
        profileModel.pageIsFan = root.getNum("is_fan") == 1L;
        profileModel.pageWatchersCount = (int) root.getNum("fans_count");
        userUrlObj = root.getJsonObject("user_urls");
        if (userUrlObj != null)
            profileModel.tinyHeadUrl = userUrlObj.getString("tiny_url");
        int index;
        JsonArray jsonBase = root.getJsonArray("base_info");
        // base_info becomes comma-separated key:value pairs, or keys only when isFullInfo; [{key
        // A, value 1}, {key B, value 2}] gives A:1,B:2 or A,B. For the key equal to the literal
        // checked below, a leading '-' is dropped from the value.
        int baseLength = jsonBase == null ? 0 : jsonBase.size();
        if (jsonBase != null) {
            StringBuffer buffer = new StringBuffer();
            for (index = 0; index < baseLength; index++) {
                JsonObject el = (JsonObject) jsonBase.get(index);
                String city = el.getString("key");
                String province = el.getString("value");
                if (isFullInfo) {
                    buffer.append(city);
                } else {
                    if ("生日".equals(city)) {
                        if (province.startsWith("-")) {
                            province = province.substring(1, province.length());
                        }
                    }
                    buffer.append(city).append(':').append(province);
                }
                if (index != baseLength - 1) {
                    buffer.append(',');
                }
            }
            profileModel.pageBasicInfo = buffer.toString();
        }
        // detail_info is joined the same way, without the leading-dash rule.
        JsonArray jsonDetail = root.getJsonArray("detail_info");
        int detailLength = jsonDetail == null ? 0 : jsonDetail.size();
        if (jsonDetail != null) {
            StringBuffer buffer = new StringBuffer();
            for (index = 0; index < detailLength; index++) {
                JsonObject el = (JsonObject) jsonDetail.get(index);
                String city = el.getString("key");
                String province = el.getString("value");
                if (isFullInfo) {
                    buffer.append(city);
                } else {
                    buffer.append(city).append(':').append(province);
                }

                if (index != detailLength - 1) {
                    buffer.append(',');
                }
            }
            profileModel.pageDetailInfo = buffer.toString();
        }
        // One field decides both flags: is_checked 1 gives pageChecked and 2 gives pageHot, and
        // updateHeaderViews prefers the checked icon.
        profileModel.pageChecked = root.getNum("is_checked") == 1L;
        profileModel.pageHot = root.getNum("is_checked") == 2L;
        isDataLoaded = true;
    }

    private void applyDetailProfile(JsonObject object) {
        BaseFlipperHead.Mode mode;
        String title;
        // One's own profile gets a fixed title string; another person's gets user_name, or an
        // empty title when that is absent or empty.
        if (isSelfProfile()) {
            mode = flipperModeMain;
            title = getResources().getString(R.string.contact_assist_import_website);
        } else {
            mode = flipperModeMain;
            title = object.getString("user_name") != null && !"".equals(object.getString("user_name"))
                    ? object.getString("user_name") : "";
        }
        mode.titleText = title;
        topInfoLayout.setVisibility(View.VISIBLE);
        // Reset precedes parsing, so anything the reply leaves out falls back to the reset values.
        profileModel.reset();
        profileModel.uid = object.getNum("user_id");
        profileModel.userName = object.getString("user_name");
        profileModel.headUrl = object.getString("main_url");
        profileModel.tinyHeadUrl = object.getString("tiny_url");
        profileModel.vipIconUrl = object.getString("vip_icon_url");
        profileModel.largeHeadUrl = object.getString("large_url");
        JsonObject statusInfo = object.getJsonObject("status");
        if (statusInfo != null) {
            profileModel.content = statusInfo.getString("content");
        }
        JsonArray network = object.getJsonArray("network");
        // Network entries are joined with single spaces, so [A, B] gives "A B".
        if (network != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < network.size(); i++) {
                builder.append(network.get(i).toString());
                if (i != network.size() - 1) {
                    builder.append(' ');
                }
            }
            profileModel.network = builder.toString();
            // The preferences file and key are both derived from Variables.lastUpdateTime. On
            // one's own profile the first network entry is compared with the stored value and,
            // when different, stored with commit() and broadcast with
            // ProfileHeadView.ACTION_UPDATE, the school value and isrefreshnet true.
            SharedPreferences sharedPreferences = activity.getSharedPreferences("" + Variables.lastUpdateTime, 0);
            if (isSelfProfile()) {
                String school = "";
                if (network.size() > 0) {
                    school = network.get(0).toString();
                }
                if (!school.equals(sharedPreferences.getString(Variables.lastUpdateTime + "school", ""))) {
                    Intent intent = new Intent();
                    intent.putExtra("school", school);
                    intent.putExtra("isrefreshnet", true);
                    sharedPreferences.edit().putString(Variables.lastUpdateTime + "school", school).commit();
                    intent.setAction(ProfileHeadView.ACTION_UPDATE);
                    activity.sendBroadcast(intent);
                }
            }
        }
        profileModel.vipStat = (int) object.getNum("vip_stat");
        // Bit 1 of vip_stat is tested first, so a value of 3 counts as primary VIP; bit 2 alone
        // gives a non-primary VIP, and neither bit means no VIP, leaving vipLevel at its reset
        // value.
        if (isVipStatOne(profileModel.vipStat)) {
            profileModel.vip = true;
            profileModel.vipLevel = (int) object.getNum("vip_level");
            profileModel.isPrimaryVip = true;
        } else if (isVipStatTwo(profileModel.vipStat)) {
            profileModel.vip = true;
            profileModel.vipLevel = (int) object.getNum("vip_level");
            profileModel.isPrimaryVip = false;
        } else {
            profileModel.vip = false;
        }
        profileModel.isStar = object.getNum("is_star") == 1L;
        // Relation is 1 for the uid equal to Variables.lastUpdateTime, 2 when is_friend is 1, else
        // 3.
        profileModel.relation = profileModel.uid == Variables.lastUpdateTime ? 1
                : object.getNum("is_friend") == 1L ? 2 : 3;
        // On the first head reply for a relation-3 profile the feed state is dropped, the list
        // loses its adapter and the info tab is shown; isFirstLoad keeps this from happening
        // again.
        if (profileModel.relation == 3 && isFirstLoad) {
            isFirstLoad = false;
            listTag = "";
            clearFeedCollections();
            listView.setAdapter(null);
            listView.invalidate();
            switchTab("profile_personinfo");
        }
        String province = object.getString("hometown_province");
        String city = object.getString("hometown_city");
        // Province and city are appended to the reset value, with one space between them when both
        // are present; province P and city C add "P C".
        if (province != null) {
            profileModel.hometownProvince = profileModel.hometownProvince + province;
        }
        if (province != null && city != null) {
            profileModel.hometownProvince = profileModel.hometownProvince + " ";
        }
        if (city != null) {
            profileModel.hometownProvince = profileModel.hometownProvince + city;
        }
        JsonObject birth = object.getJsonObject("birth");
        if (birth != null) {
            String year = birth.getString("year");
            long month = birth.getNum("month");
            long day = birth.getNum("day");
            if (!TextUtils.isEmpty(year)) {
                // A year starting with 17 keeps its characters after the first two plus a suffix
                // string; otherwise the year gets a separator string unless isFullInfo is set.
                // Month and day, when nonzero, follow with their own strings, so year 1990, month
                // 5 and day 3 give 1990, separator, 5, month string, 3, day string.
                if (year.startsWith("17")) {
                    profileModel.birthday = year.substring(2)
                            + RenrenApplication.getContext().getResources().getString(R.string.profile_birth_decade_suffix);
                } else if (!isFullInfo) {
                    profileModel.birthday = year + RenrenApplication.getContext().getResources().getString(R.string.profile_birthday_year_separator);
                } else {
                    profileModel.birthday = year;
                }
            }
            if (month != 0L) {
                profileModel.birthday = profileModel.birthday + String.valueOf(month)
                        + RenrenApplication.getContext().getResources().getString(R.string.profile_birthday_month_separator);
            }
            if (day != 0L) {
                profileModel.birthday = profileModel.birthday + String.valueOf(day)
                        + RenrenApplication.getContext().getResources().getString(R.string.profile_birthday_day_suffix);
            }
        }
        // gender 0 maps to 2 and 1 to 1; any other value, including the -1 default, keeps the
        // reset value.
        switch ((int) object.getNum("gender", -1L)) {
            case 0:
                profileModel.gender = 2;
                break;
            case 1:
                profileModel.gender = 1;
                break;
            default:
                break;
        }
        // Values other than 0 and 1 keep the reset value.
        switch ((int) object.getNum("in_block_list", 0L)) {
            case 0:
                profileModel.inBlockList = false;
                break;
            case 1:
                profileModel.inBlockList = true;
                break;
            default:
                break;
        }
        profileModel.isFriend = object.getNum("is_friend") == 1L;
        profileModel.isFocusFriend = object.getNum("is_focus_friend") == 1L;
        isDataLoaded = true;
        profileModel.friendCount = object.getNum("friend_count");
        // The shared-friend count is read only for profiles other than one's own.
        if (profileModel.relation != 1) {
            profileModel.shareFriendCount = object.getNum("share_friend_count");
        }
        // Schools are stored as a JSON string whether the reply gives an object or a string;
        // getUniversityName parses it back.
        if (object.getJsonObject("school_list") != null) {
            profileModel.schoolList = object.getJsonObject("school_list").toJsonString();
        } else if (object.getString("school_list") != null) {
            profileModel.schoolList = object.getString("school_list");
        } else {
            profileModel.schoolList = null;
        }
        // The array is wrapped into an object under the same key before it is stored.
        if (object.getJsonArray("workplace_info") != null) {
            JsonObject wrapper = new JsonObject();
            wrapper.put("workplace_info", object.getJsonArray("workplace_info"));
            object.put("workplace_info", wrapper);
            profileModel.jobList = object.getJsonObject("workplace_info").toJsonString();
        } else if (object.getString("workplace_info") != null) {
            profileModel.jobList = object.getString("workplace_info");
        } else {
            profileModel.jobList = null;
        }
        // An object that serialises to {} is treated as absent and falls through to the string
        // check.
        if (object.getJsonObject("personal_info") != null
                && !object.getJsonObject("personal_info").toJsonString().equals("{}")) {
            JsonObject wrapper = new JsonObject();
            wrapper.put("personal_info", object.getJsonObject("personal_info"));
            object.put("personal_info", wrapper);
            profileModel.likeList = object.getJsonObject("personal_info").toJsonString();
        } else if (object.getString("personal_info") != null) {
            profileModel.likeList = object.getString("personal_info");
        } else {
            profileModel.likeList = null;
        }
        // Contact info is wrapped and stored only when hasContactInfo finds a filled field, and
        // the method returns there; otherwise the string form or null is stored.
        if (object.getJsonObject("contact_info") != null) {
            JsonObject contact = object.getJsonObject("contact_info");
            if (hasContactInfo(contact)) {
                JsonObject wrapper = new JsonObject();
                wrapper.put("contact_info", object.getJsonObject("contact_info"));
                object.put("contact_info", wrapper);
                profileModel.conList = object.getJsonObject("contact_info").toJsonString();
                return;
            }
        }
        if (object.getString("contact_info") != null) {
            profileModel.conList = object.getString("contact_info");
        } else {
            profileModel.conList = null;
        }
    }

    private static boolean isVipStatOne(int vipStat) {
        // Bit 1 of the VIP state; 3 & 1 is 1, so 3 answers true.
        return (vipStat & 1) == 1;
    }

    private static boolean isVipStatTwo(int vipStat) {
        // Bit 2 of the VIP state; 3 & 2 is 2, so 3 answers true here too, though
        // applyDetailProfile checks isVipStatOne first.
        return (vipStat & 2) == 2;
    }

    private static boolean hasContactInfo(JsonObject object) {
        // True when any of the six contact fields is non-empty; TextUtils.isEmpty counts null as
        // empty.
        return !TextUtils.isEmpty(object.getString("homepage")) || !TextUtils.isEmpty(object.getString("address"))
                || !TextUtils.isEmpty(object.getString("email")) || !TextUtils.isEmpty(object.getString("qq"))
                || !TextUtils.isEmpty(object.getString("mobile")) || !TextUtils.isEmpty(object.getString("msn"));
    }

    final void refreshProfileViews() {
        // Header first, then the page panel for uids Methods.isInternalUid accepts, else the
        // person rows.
        updateHeaderViews();
        if (Methods.isInternalUid(profileModel.uid)) {
            updateInfoDetail();
        } else {
            updateInfoRows();
        }
    }

    private void updateHeaderViews() {
        // Skipped entirely while the fragment has no activity.
        if (activity != null) {
            ProfileModel model = profileModel;
            if (model.headBitmap != null) {
                headImage.setImageBitmap(ImageUtil.toRoundCorner(model.headBitmap, 150, 5));
            }
            String name;
            // A leading @ is dropped for display, so "@abc" becomes "abc".
            if (model.userName.startsWith("@")) {
                name = model.userName.substring(1, model.userName.length());
            } else {
                name = model.userName;
            }

            nameText.setText(name);
            // The title is taken from the name only while titleText is still empty, and the title
            // bar is then rebuilt with flipperModeMain.
            if ("".equals(titleText)) {
                titleText = name;
                setFlipperMode(flipperModeMain);
            }

            // The school line is set only for person profiles that are one's own or a friend's.
            if (!Methods.isInternalUid(profileModel.uid) && (isSelfProfile() || profileModel.isFriend)) {
                schoolText.setText(getUniversityName(model.schoolList));
            }

            // Type 2 shows star and VIP icons; other types show the checked icon, or the hot icon
            // when not checked.
            if (model.type == 2) {
                if (model.isStar) {
                    starIcon.setVisibility(View.VISIBLE);
                } else {
                    starIcon.setVisibility(View.GONE);
                }
                if (model.vip) {
                    vipIcon.setVisibility(View.VISIBLE);
                    if (profileModel.vipIconUrl != null && !profileModel.vipIconUrl.equals("")) {
                        loadImage(vipIcon, profileModel.vipIconUrl);
                        vipIcon.setOnClickListener(new ProfileContentFragment$42(this));
                        loadImage(vipIcon, profileModel.vipIconUrl);
                        vipIcon.setOnClickListener(new ProfileContentFragment$43(this));
                    }
                }
            } else if (model.pageChecked) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.v5_0_1_page_checked_icon);
            } else if (model.pageHot) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.v5_0_1_page_hot_icon);
            }

            // Name width is the cover width minus 125 dp and the widths of the three icons; with
            // coverWidth 720 and density 2 that is 470 pixels minus icon widths, which are 0 until
            // the icons have been laid out.
            int nameMaxLen = (int) (CoverView.coverWidth - 125.0F * Variables.density - vipIcon.getWidth()
                    - statusIcon.getWidth() - starIcon.getWidth());
            nameText.setMaxWidth(nameMaxLen);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setText(model.userName);

            // Buttons are configured only when Methods.checkNetwork reports a connection; offline
            // they keep their earlier state.
            if (Methods.checkNetwork((Context) activity, false)) {
                if (!isSelfProfile()) {
                    followButtonText.setVisibility(View.VISIBLE);

                    // Pages: once followed the second button is hidden and made unclickable,
                    // otherwise it becomes a follow button using messageClickListener; the school
                    // and avatar strips are hidden.
                    if (Methods.isInternalUid(profileModel.uid)) {
                        followButtonText.setVisibility(View.VISIBLE);
                        followButtonText.setOnClickListener(followClickListener);
                        followButtonText.setText(activity.getResources().getString(R.string.profile_follow_button));
                        if (profileModel.pageIsFan) {
                            // 已经关注
                            messageButtonText.setVisibility(View.INVISIBLE);
                            disableFollowButton();
                        } else {
                            messageButtonText.setVisibility(View.VISIBLE);
                            // 未关注
                            messageButtonText.setBackgroundResource(R.drawable.addattention_unpressed);
                            messageButtonText.setText(activity.getResources().getString(R.string.profile_follow_button_enabled));
                            messageButtonText.setClickable(true);
                            messageButtonText.setOnClickListener(messageClickListener);
                        }
                        schoolTabLayout.setVisibility(View.GONE);
                        visitorAvatarLayout.setVisibility(View.GONE);
                        friendAvatarLayout.setVisibility(View.GONE);
                    } else {
                        // Persons: friends hide the second button and change the first one's
                        // background; others see it with messageClickListener.
                        followButtonText.setVisibility(View.VISIBLE);
                        followButtonText.setOnClickListener(followClickListener);
                        if (profileModel.isFriend) {
                            followButtonText.setBackgroundResource(R.drawable.chat_background);
                            messageButtonText.setVisibility(View.INVISIBLE);
                        } else {
                            messageButtonText.setVisibility(View.VISIBLE);
                            messageButtonText.setOnClickListener(messageClickListener);
                        }
                        tabTipText.setText(R.string.profile_friends_title_other);
                    }
                } else {
                    // One's own profile hides both buttons and uses the own-friends title.
                    followButtonText.setVisibility(View.INVISIBLE);
                    messageButtonText.setVisibility(View.INVISIBLE);
                    tabTipText.setText(R.string.profile_friends_title_mine);
                }
            }

            // Every call sends a new page-group request and looks up the banner views again.
            loadTopBar();
        }
    }

    private void updateFocusState(long fuid) {
        // Only the value 1 counts as focused; each case posts its own runnable through runOnUi.
        if (fuid == 1L) {
            isFriendFlag = true;
            String focusStr = "" + isFriendFlag;
            runOnUi(new ProfileContentFragment$64(this));
        } else {
            isFriendFlag = false;
            String focusStr = "" + isFriendFlag;
            runOnUi(new ProfileContentFragment$65(this));
        }
    }

    private void updateInfoDetail() {
        // The action row with the add button appears only for a page the viewer does not follow
        // and that is not their own.
        fansCountText.setText(profileModel.pageWatchersCount
                + RenrenApplication.getContext().getResources().getString(R.string.profile_fans_count_suffix));
        if (!profileModel.pageIsFan && !isSelfProfile()) {
            actionRow.setVisibility(View.VISIBLE);
            addFriendButton.setVisibility(View.VISIBLE);
        } else {
            actionRow.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.GONE);
        }
        String idString;
        // Uid 0 hides the id line and leaves only the label text in it.
        if (profileModel.uid == 0L) {
            idString = RenrenApplication.getContext().getResources().getString(R.string.profile_info_id);
            idText.setVisibility(View.GONE);
        } else {
            idString = RenrenApplication.getContext().getResources().getString(R.string.profile_info_id) + ":" + profileModel.uid;
            idText.setVisibility(View.VISIBLE);
        }
        idText.setText(idString);
        String baseInfo = "";
        if (null != profileModel.pageBasicInfo && !profileModel.pageBasicInfo.equals("")) {
            baseInfo = profileModel.pageBasicInfo;
            baseInfoText.setVisibility(View.VISIBLE);
        } else {
            baseInfoText.setVisibility(View.GONE);
        }
        baseInfoText.setText(baseInfo);
        String detailInfo = "";
        if (null != profileModel.pageDetailInfo && !profileModel.pageDetailInfo.equals("")) {
            detailInfo = profileModel.pageDetailInfo;
            detailLabel.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailLabel.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
        }
        detailText.setText(detailInfo);

        // The detail block is shown when at least one of the two info strings is non-empty.
        if ((null != profileModel.pageBasicInfo && !profileModel.pageBasicInfo.equals("")) ||
                (null != profileModel.pageDetailInfo && !profileModel.pageDetailInfo.equals(""))) {
            detailContainer.setVisibility(View.VISIBLE);
        } else {
            detailContainer.setVisibility(View.GONE);
        }
    }

    final void updateInfoRows() {
        // birthday, hometownProvince and network must be non-null, since each is trimmed below.
        String idString;
        if (profileModel.uid == 0L) {
            idString = "";
            idValue.setVisibility(View.GONE);
            idRow.setVisibility(View.GONE);
        } else {
            idString = "" + profileModel.uid;
            idValue.setVisibility(View.VISIBLE);
            idRow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(idString)) {
            idValue.setText(idString);
        }
        // Gender 1 shows the male icon and 2 the female icon; 0 also shows the female icon, and
        // any other value hides the row.
        if (profileModel.gender != -1 && (profileModel.gender == 1 || profileModel.gender == 2)) {
            if (profileModel.gender == 1) {
                genderIcon.setImageResource(R.drawable.v6_0_male);
            } else {
                genderIcon.setImageResource(R.drawable.v6_0_femal);
            }
            genderIcon.setVisibility(View.VISIBLE);
            genderRow.setVisibility(View.VISIBLE);
        } else {
            genderIcon.setVisibility(View.GONE);
            genderRow.setVisibility(View.GONE);
            if (profileModel.gender == 0) {
                genderIcon.setVisibility(View.VISIBLE);
                genderRow.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(R.drawable.v6_0_femal);
            }
        }
        String birthday;
        if (profileModel.birthday.trim().equals("")) {
            birthday = "";
            birthdayValue.setVisibility(View.GONE);
            birthdayRow.setVisibility(View.GONE);
        } else {
            birthday = profileModel.birthday;
            birthdayValue.setVisibility(View.VISIBLE);
            birthdayRow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(birthday)) {
            birthdayValue.setText(birthday);
        }
        String hometown;
        if (profileModel.hometownProvince.trim().equals("")) {
            hometown = "";
            hometownValue.setVisibility(View.GONE);
            hometownRow.setVisibility(View.GONE);
        } else {
            hometown = profileModel.hometownProvince;
            hometownValue.setVisibility(View.VISIBLE);
            hometownRow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(hometown)) {
            hometownValue.setText(hometown);
        }
        String network;
        if (profileModel.network.trim().equals("")) {
            network = "";
            networkValue.setVisibility(View.GONE);
            networkRow.setVisibility(View.GONE);
        } else {
            network = profileModel.network;
            networkValue.setVisibility(View.VISIBLE);
            networkRow.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(network)) {
            networkValue.setText(network);
        }
        // The basic section is hidden only when gender is -1 and all three strings are blank; any
        // other gender value keeps it visible.
        if (profileModel.gender == -1 && profileModel.birthday.trim().equals("")
                && profileModel.hometownProvince.trim().equals("") && profileModel.network.trim().equals("")) {
            basicInfoLayout.setVisibility(View.GONE);
        } else {
            basicInfoLayout.setVisibility(View.VISIBLE);
        }
        if (profileModel.friendCount == -1L) {
            RenrenApplication.getContext().getResources().getString(R.string.profile_friend_count_suffix);
        } else {
            String friendCountText = profileModel.friendCount
                    + RenrenApplication.getContext().getResources().getString(R.string.profile_friend_count_suffix);
        }
    }

    void showSortMenu() {
        // Width comes from a dimension, rounded by adding 0.5 before truncation.
        popupWindowWidth = (int) (getResources().getDimension(R.dimen.profile_sort_menu_width) + 0.5);
        ArrayList menuItem = new ArrayList();
        String[] arr;
        // One's own profile gets only back-to-top and refresh; others get the list from
        // addDialogOptions, copied into the array before the list is cleared.
        if (isSelfProfile()) {
            arr = new String[]{RenrenApplication.getContext().getResources().getString(R.string.comment_head_menu_back_to_top),
                    RenrenApplication.getContext().getResources().getString(R.string.comment_head_menu_refresh)};
        } else {
            menuItem = addDialogOptions(menuItem);
            if (menuItem.size() > 0) {
                arr = new String[menuItem.size()];
                for (int i = 0; i < menuItem.size(); i++) {
                    arr[i] = (String) menuItem.get(i);
                }
            } else {
                arr = new String[0];
            }
        }
        menuItem.clear();

        // List and popup are created once and reused; each call sets a new adapter and item
        // listener built from the current array. The popup is not shown here; onActionClick shows
        // it.
        if (popupList == null) {
            popupList = new ListView(activity);
            popupList.setCacheColorHint(0);
            popupList.setDivider(getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
        }

        popupList.setAdapter(new ArrayAdapter<String>(activity, R.layout.v5_0_1_flipper_head_pop_up_white_menu_item, arr));
        popupList.setOnItemClickListener(new ProfileContentFragment$53(this, arr));
        if (popupWindow == null) {
            // Height -2 is ViewGroup.LayoutParams.WRAP_CONTENT; with a background set, focusable
            // and outside-touchable let a touch outside close it.
            popupWindow = new PopupWindow(popupList, popupWindowWidth, -2);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v5_0_1_flipper_head_popup_menu_white_shadow));
            popupWindow.setOutsideTouchable(true);
        }
    }

    void openChat() {
        // Page uids start a gossip action. Person uids open chat only when the setting
        // bt_switch_chat is true (default true): two finish broadcasts go first, then
        // ChatContentFragment.startChat, and a TerminalIndependenceActivity host is finished. With
        // the setting off nothing happens.
        if (Methods.isInternalUid(profileModel.uid)) {
            new ProfileContentFragment$GossipAction(this, activity, profileModel.uid).execute();
        } else if (activity.getSharedPreferences("setting", 0).getBoolean("bt_switch_chat", true)) {
            // 根据sharedpreferences中bt_switch_chat的boolean值设置
            activity.sendBroadcast(new Intent("chatcontentfragment_finish_self_action"));
            activity.sendBroadcast(new Intent("PHOTONEW_FINISH_SELF"));
            ChatContentFragment.startChat(VarComponent.getCurrentActivity(),
                    profileModel.uid,
                    profileModel.userName,
                    MessageSource.SINGLE,
                    ChatAction.NORMAL_MESSAGE);
            // When opened from a photo the chat finish broadcast is sent a second time after chat
            // has started.
            if (isFromPhoto) {
                activity.sendBroadcast(new Intent(
                        "chatcontentfragment_finish_self_action"));
            }
            if (activity instanceof TerminalIndependenceActivity) {
                activity.finish();
            }
        }
    }

    void addWatcher() {
        // Pages get a watcher action; persons get a friend request with verification, passing 3.
        if (Methods.isInternalUid(profileModel.uid)) {
            new ProfileContentFragment$AddWatcherAction(this, activity, profileModel.uid, (byte) 0).execute();
        } else {
            new ProfileContentFragment$AddFriendWithVerifyAction(this, activity, profileModel.uid, 3).execute();
        }
    }

    void showDeleteFriendDialog() {
        // Stored in dialog so dismissDialog can close it; a cancel by back or outside touch runs
        // its own listener.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_title))
                .setMessage(RenrenApplication.getContext().getResources().getString(R.string.profile_delete_friend_confirm))
                .setPositiveButton(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_ok),
                        new ProfileContentFragment$56(this))
                .setNegativeButton(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_cancel),
                        new ProfileContentFragment$55(this))
                .setCancelable(true)
                .setOnCancelListener(new ProfileContentFragment$54(this)).create();
        dialog.show();
    }

    void dismissDialog() {
        // Does nothing when no dialog exists or it is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 删除好友
     */
    void removeFriend() {
        new ProfileContentFragment$RemoveFriendAction(this, activity, profileModel.uid).execute();
    }

    void showQuitFansDialog() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_title))
                .setMessage(RenrenApplication.getContext().getResources().getString(R.string.profile_quit_fans_confirm))
                .setPositiveButton(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_ok),
                        new ProfileContentFragment$59(this))
                .setNegativeButton(RenrenApplication.getContext().getResources().getString(R.string.profile_dialog_cancel),
                        new ProfileContentFragment$58(this))
                .setCancelable(true)
                .setOnCancelListener(new ProfileContentFragment$57(this)).create();
        dialog.show();
    }

    void quitFans() {
        // Only page uids have a fan relation to quit; for persons this does nothing.
        if (Methods.isInternalUid(profileModel.uid)) {
            new ProfileContentFragment$QuiteFansAction(this, activity, profileModel.uid).execute();
        }
    }

    void addFocusFriend(int source) {
        new ProfileContentFragment$AddFocusFriendAction(this, activity, profileModel.uid, source).execute();
    }

    void delFocusFriend(int source) {
        new ProfileContentFragment$DelFocusFriendAction(this, activity, profileModel.uid, source).execute();
    }

    private void initTabItems() {
        // Needs headerView already inflated; one listener serves all eight tab buttons, and the
        // visitor tab has no button among them.
        tabClickListener = new ProfileContentFragment$60(this);
        headerView.findViewById(R.id.tab_title);
        infoTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_info_button_layout);
        minifeedTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_feed_button_layout);
        statusTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_status_button_layout);
        albumTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_album_button_layout);
        blogTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_blog_button_layout);
        collectionTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_collection_button_layout);
        shareTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_share_button_layout);
        gossipTabLayout = (LinearLayout) headerView.findViewById(R.id.tab_title_gossip_button_layout);

        minifeedTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_feed_image);
        infoTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_info_image);
        statusTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_status_image);
        albumTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_album_image);
        blogTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_blog_image);
        collectionTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_collection_image);
        shareTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_share_image);
        gossipTabIcon = (ImageView) headerView.findViewById(R.id.tab_title_gossip_image);

        minifeedTabText = (TextView) headerView.findViewById(R.id.tab_title_feed_content);
        infoTabText = (TextView) headerView.findViewById(R.id.tab_title_info_content);
        statusTabText = (TextView) headerView.findViewById(R.id.tab_title_status_content);
        albumTabText = (TextView) headerView.findViewById(R.id.tab_title_album_content);
        blogTabText = (TextView) headerView.findViewById(R.id.tab_title_blog_content);
        collectionTabText = (TextView) headerView.findViewById(R.id.tab_title_collection_content);
        shareTabText = (TextView) headerView.findViewById(R.id.tab_title_share_content);
        gossipTabText = (TextView) headerView.findViewById(R.id.tab_title_gossip_content);

        infoTabLayout.setOnClickListener(tabClickListener);
        minifeedTabLayout.setOnClickListener(tabClickListener);
        statusTabLayout.setOnClickListener(tabClickListener);
        albumTabLayout.setOnClickListener(tabClickListener);
        blogTabLayout.setOnClickListener(tabClickListener);
        collectionTabLayout.setOnClickListener(tabClickListener);
        shareTabLayout.setOnClickListener(tabClickListener);
        gossipTabLayout.setOnClickListener(tabClickListener);
    }

    private void loadTopBar() {
        String shareUrl = Variables.shareUrl;
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.profile_group_info);
        bannerIcon = (ImageView) headerView.findViewById(R.id.profile_group_head);
        bannerTitle = (TextView) headerView.findViewById(R.id.profile_group_name);
        bannerSubtitle = (TextView) headerView.findViewById(R.id.profile_group_description);
        bannerAction = (TextView) headerView.findViewById(R.id.profile_group_button);
        // The reply goes to the ProfileContentFragment$2 handler created on each call.
        ServiceProvider.getPageGroupInfo(new ProfileContentFragment$2(this), profileModel.uid, false);
        bannerAction.setOnClickListener(new ProfileContentFragment$3(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The popup is closed on a configuration change; the logging below needs coverView, which
        // onDestroy clears.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        System.out.println("mCover.getHeight()...onConfigurationChanged........." + coverView.getHeight());
        System.out.println("mCover.getWidth().....onConfigurationChanged......." + coverView.getWidth());
    }

    private void initHeaderViews() {
        // The bottom bar starts hidden and is placed at the bottom by footerParams when
        // createFeedListView adds it.
        bottomBar = (FrameLayout) layoutInflater.inflate(R.layout.v5_10_profilecover_toolbar, null);
        refreshButton = (Button) bottomBar.findViewById(R.id.mOkButton);
        retryButton = (Button) bottomBar.findViewById(R.id.mCancelButton);
        bottomBar.setVisibility(View.GONE);
        footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        // profileUpload reports a picked cover back through onCoverPicked.
        profileUpload = new ProfileUpload(activity);
        profileUpload.setCoverListener(this);
        activity.setProfileUpload(profileUpload);
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.v5_10_profilecover_header, null);

        coverView = (CoverView) headerView.findViewById(R.id.cover);
        coverFrame = (FrameLayout) headerView.findViewById(R.id.head_layout);

        headImage = (ImageView) headerView.findViewById(R.id.head);
        nameText = (TextView) headerView.findViewById(R.id.name);
        schoolText = (TextView) headerView.findViewById(R.id.school_name);

        followButtonText = (TextView) headerView.findViewById(R.id.linear_chat_text);
        messageButtonText = (TextView) headerView.findViewById(R.id.linear_add_friend_text);

        vipIcon = (ImageView) headerView.findViewById(R.id.vip);
        starIcon = (ImageView) headerView.findViewById(R.id.star);
        statusIcon = (ImageView) headerView.findViewById(R.id.page);

        extraLayout = (LinearLayout) headerView.findViewById(R.id.cover_titie_layout);
        extraLayout.setVisibility(View.GONE);

        headerView.findViewById(R.id.profile_tip);
        headImage.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.profile_head_image_size),
                (int) getResources().getDimension(R.dimen.profile_head_image_size)));
        headImage.setOnClickListener(new ProfileContentFragment$45(this));
        // The head frame's left margin is a fixed offset and its top margin is the cover height
        // minus half the head size, so the avatar straddles the cover's lower edge; cover 200 and
        // head 80 give a top margin of 160.
        coverView.layoutParams.setMargins((int) getResources().getDimension(R.dimen.profile_head_image_left_offset),
                (int) getResources().getDimension(R.dimen.profile_cover_height)
                        - (int) getResources().getDimension(R.dimen.profile_head_image_size) / 2, 0, 0);
        coverFrame.setLayoutParams(coverView.layoutParams);

        headerView.findViewById(R.id.profile_chat_text);
        // initTabViews runs before initTabItems; both need headerView.
        initTabViews();
        initTabItems();
    }

    private void initFooterListeners() {
        // Needs the buttons and cover from initHeaderViews, so createContentView calls it
        // afterwards.
        retryButton.setOnClickListener(new ProfileContentFragment$4(this));
        refreshButton.setOnClickListener(new ProfileContentFragment$5(this));
        coverView.setOnClickListener(new ProfileContentFragment$6(this));
    }

    private void initInfoViews() {
        // Both info panels are built up front whatever the uid; hideRowForPage reads
        // profileModel.uid, which onCreate has already set.
        infoView = layoutInflater.inflate(R.layout.profile_person_info, null);
        infoView.findViewById(R.id.v5_0_1_profile_person_info_scroll_view);
        basicInfoLayout = (LinearLayout) infoView.findViewById(R.id.profile_info_layout);
        infoView.findViewById(R.id.profile_basic_info_title);
        basicInfoIcon = (ImageView) infoView.findViewById(R.id.profile_basic_info_img);
        basicInfoIcon.setVisibility(View.GONE);
        hideRowForPage(R.id.profile_school_info_layout);
        infoView.findViewById(R.id.profile_school_info_title);
        schoolIcon = (ImageView) infoView.findViewById(R.id.profile_school_info_img);
        schoolIcon.setVisibility(View.GONE);
        schoolLabel = (TextView) infoView.findViewById(R.id.profile_personal_school_layout_hint);
        schoolContainer = (LinearLayout) infoView.findViewById(R.id.profile_school_info_layout);
        // Each section adds its layout's view to its container; applyProfileData later binds data
        // to these objects.
        schoolLayout = new ProfileSchoolLayout(activity, 1, false);
        schoolContainer.addView(schoolLayout.getView());
        hideRowForPage(R.id.profile_job_info_layout);
        infoView.findViewById(R.id.profile_job_info_title);
        workIcon = (ImageView) infoView.findViewById(R.id.profile_work_info_img);
        workIcon.setVisibility(View.GONE);
        workLabel = (TextView) infoView.findViewById(R.id.profile_personal_job_layout_hint);
        workContainer = (LinearLayout) infoView.findViewById(R.id.profile_job_info_layout);
        workLayout = new ProfileWorkLayout(activity, 2, false);
        workContainer.addView(workLayout.getView());
        hideRowForPage(R.id.profile_connection_info_layout);
        conContainer = (LinearLayout) infoView.findViewById(R.id.profile_connection_info_layout);
        conLayout = new ProfileConLayout(activity);
        conContainer.addView(conLayout.getView());
        hideRowForPage(R.id.profile_like_info_layout);
        infoView.findViewById(R.id.profile_like_info_title);
        likeIcon = (ImageView) infoView.findViewById(R.id.profile_like_info_img);
        likeIcon.setVisibility(View.GONE);
        likeLabel = (TextView) infoView.findViewById(R.id.profile_personal_like_layout_hint);
        likeContainer = (LinearLayout) infoView.findViewById(R.id.profile_like_info_layout);
        likeLayout = new ProfileLikeLayout(activity);
        likeContainer.addView(likeLayout.getView());
        genderRow = (RelativeLayout) infoView.findViewById(R.id.profile_person_gender);
        genderIcon = (ImageView) genderRow.findViewById(R.id.gender_right);
        genderLabel = (TextView) genderRow.findViewById(R.id.text_left);
        genderLabel.setText(RenrenApplication.getContext().getResources().getString(R.string.profile_info_gender));
        birthdayRow = (RelativeLayout) infoView.findViewById(R.id.profile_person_birthday);
        birthdayValue = (TextView) birthdayRow.findViewById(R.id.text_right);
        birthdayLabel = (TextView) birthdayRow.findViewById(R.id.text_left);
        birthdayLabel.setText(RenrenApplication.getContext().getResources().getString(R.string.profile_info_birthday));
        hometownRow = (RelativeLayout) infoView.findViewById(R.id.profile_person_hometown);
        hometownValue = (TextView) hometownRow.findViewById(R.id.text_right);
        hometownLabel = (TextView) hometownRow.findViewById(R.id.text_left);
        hometownLabel.setText(RenrenApplication.getContext().getResources().getString(R.string.profile_info_hometown));
        networkRow = (RelativeLayout) infoView.findViewById(R.id.profile_person_homeplace);
        networkValue = (TextView) networkRow.findViewById(R.id.text_right);
        networkLabel = (TextView) networkRow.findViewById(R.id.text_left);
        networkLabel.setText(RenrenApplication.getContext().getResources().getString(R.string.profile_info_network));
        idRow = (RelativeLayout) infoView.findViewById(R.id.profile_person_id);
        idValue = (TextView) idRow.findViewById(R.id.text_right);
        idLabel = (TextView) idRow.findViewById(R.id.text_left);
        idLabel.setText(RenrenApplication.getContext().getResources().getString(R.string.profile_info_id));
        topInfoLayout = (LinearLayout) infoView.findViewById(R.id.v5_0_1_profile_person_info_infolayout);
        emptyStateView = (LinearLayout) infoView.findViewById(R.id.network_error_view);
        pageInfoView = layoutInflater.inflate(R.layout.profile_page_info, null);
        actionRow = (LinearLayout) pageInfoView.findViewById(R.id.page_add_watcher_layout);
        addFriendButton = (Button) pageInfoView.findViewById(R.id.page_add_watcher);
        followButton = (Button) pageInfoView.findViewById(R.id.page_messge);
        // followClickListener was set in the constructor, so it exists by now.
        followButton.setOnClickListener(followClickListener);
        // Page uids relabel the add button; it gets a click handler only when the profile is not
        // one's own.
        if (Methods.isInternalUid(profileModel.uid)) {
            addFriendButton.setText(activity.getResources().getString(R.string.profile_option_follow));
        }
        if (profileModel.uid != Variables.lastUpdateTime) {
            addFriendButton.setOnClickListener(new ProfileContentFragment$8(this));
        }
        fansCountText = (TextView) pageInfoView.findViewById(R.id.page_watchers_count);
        detailContainer = (LinearLayout) pageInfoView.findViewById(R.id.page_info_layout);
        baseInfoText = (TextView) pageInfoView.findViewById(R.id.page_basic_info);
        detailLabel = (TextView) pageInfoView.findViewById(R.id.page_detail_info_title);
        detailText = (TextView) pageInfoView.findViewById(R.id.page_detail_info);
        idText = (TextView) pageInfoView.findViewById(R.id.v5_0_1_profile_page_id);
        pageInfoLayout = (LinearLayout) pageInfoView.findViewById(R.id.v5_0_1_profile_page_info_infolayout);
        placeholderView = (LinearLayout) pageInfoView.findViewById(R.id.network_error_view);
    }

    private void hideRowForPage(int id) {
        // Hides the section only on pages other than one's own; for persons it stays visible.
        View view = infoView.findViewById(id);
        if (Methods.isInternalUid(profileModel.uid) && !isSelfProfile()) {
            view.setVisibility(View.GONE);
        }
    }

    private static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void initTabViews() {
        schoolTabLayout = (LinearLayout) headerView.findViewById(R.id.horizontal_layout);
        visitorAvatarLayout = (LinearLayout) headerView.findViewById(R.id.recent_visitor_layout);
        visitorAvatarContainer = (LinearLayout) headerView.findViewById(R.id.recent_visitor_layout_pager);
        friendAvatarLayout = (LinearLayout) headerView.findViewById(R.id.friends_layout);
        tabTipText = (TextView) headerView.findViewById(R.id.friend_title);
        friendAvatarContainer = (LinearLayout) headerView.findViewById(R.id.friend_layout_pager);
    }

    private void createDialog() {
        // Replaces the loadingView field with the dialog's progress view, so the hide and remove
        // methods then act on this view.
        loadingView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.v4_5_6_load_progressbar, null);
        loadingView.setFocusable(true);
        loadingView.requestFocus();
        loadingDialog = new Dialog(activity, R.style.FullHeightDialog);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.profile_loading_dialog_margin_top), 0, 0);
        loadingView.setLayoutParams(layoutParams);
        loadingDialog.setContentView(loadingView);
        // Cancelable; cancel and key events go to their own listeners.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new ProfileContentFragment$62(this));
        loadingDialog.setOnKeyListener(new ProfileContentFragment$63(this));
    }

    void showLoading() {
        // Nothing happens until createDialog has built the dialog.
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 标记request被read了
     */
    private void markRequestRead() {
        // Marks only the first stored friend request for this uid as flagged with state 1 and
        // writes it back; a throwing DAO lookup or no stored request leaves storage untouched.
        NewsFriendDAO newFriendDAO = null;
        try {
            newFriendDAO = (NewsFriendDAO) DAOFactory.getInstance()
                    .getDAO(DAOFactory.DAOTYPE.NEWS_FRIEND);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        if (newFriendDAO != null) {
            ArrayList items = newFriendDAO.getRequestByUid(activity, String.valueOf(profileModel.uid));
            if (items != null && items.size() > 0) {
                NewsFriendItem nf = (NewsFriendItem) items.get(0);
                nf.setFlagged(true);
                nf.setState(1);
                newFriendDAO.updateStatusById(activity, nf);
            }
        }
    }

    final void disableFollowButton() {
        // Used once the page is followed: the label switches to the followed text and clicks are
        // ignored.
        messageButtonText.setBackgroundResource(R.drawable.addattention_unpressed);
        messageButtonText.setText(activity.getResources().getString(R.string.profile_follow_button_followed));
        messageButtonText.setClickable(false);
    }

    private void enableFollowButton() {
        // Inverse of disableFollowButton, restoring the follow label, clickability and
        // messageClickListener.
        messageButtonText.setBackgroundResource(R.drawable.addattention_unpressed);
        messageButtonText.setText(activity.getResources().getString(R.string.profile_follow_button_enabled));
        messageButtonText.setClickable(true);
        messageButtonText.setOnClickListener(messageClickListener);
    }

    private static String getUniversityName(String rawData) {
        // Priority is university, then high school, then junior high, each from the first list
        // entry, and an empty name falls through; university_name "" with hight_school_name X
        // gives X. Empty input or {} gives "".
        String schoolShow = "";
        if (!TextUtils.isEmpty(rawData)) {
            if (!"{}".equals(rawData)) {
                JsonObject schoolObj = JsonObject.parse(rawData);
                JsonArray universityArray = schoolObj.getJsonArray("university_list");
                if (null != universityArray && universityArray.size() > 0) {
                    schoolShow = ((JsonObject) universityArray.get(0)).getString("university_name");
                    if (!"".equals(schoolShow)) {
                        return schoolShow;
                    }
                }
                JsonArray gaoZhongArr = schoolObj.getJsonArray("highschool_list");
                if (null != gaoZhongArr && gaoZhongArr.size() > 0) {
                    schoolShow = ((JsonObject) gaoZhongArr.get(0)).getString("hight_school_name");
                    if (!"".equals(schoolShow)) {
                        return schoolShow;
                    }
                }

                JsonArray zhongXiaoArr = schoolObj.getJsonArray("junior_high_school_list");
                if (null != zhongXiaoArr && zhongXiaoArr.size() > 0) {
                    schoolShow = ((JsonObject) zhongXiaoArr.get(0)).getString("juniorhigh_school_name");
                }
            }
        }
        return schoolShow;
    }

    private ArrayList addDialogOptions(ArrayList optionList) {
        // A null list gives back a new empty list, as do absent Resources; otherwise options are
        // appended to the given list.
        if (null == optionList) {
            optionList = new ArrayList();
        } else {
            Resources res = RenrenApplication.getContext().getResources();
            if (res == null) {
                optionList = new ArrayList();
            } else {
                // Order is fixed because the item listener receives this array: a friend not in
                // special attention and not blocked gets delete friend, add special attention, add
                // to blacklist, back to top, refresh. A non-friend starts with add friend, a page
                // with follow or unfollow.
                if (!Methods.isInternalUid(profileModel.uid)) {
                    if (profileModel.isFriend) {
                        optionList.add(res.getString(R.string.profile_option_delete_friend));
                        optionList.add(res.getString(profileModel.isFocusFriend ? R.string.profile_option_remove_special_attention : R.string.profile_option_add_special_attention));
                    } else {
                        optionList.add(res.getString(R.string.profile_option_add_friend));
                    }
                    if (profileModel.inBlockList) {
                        optionList.add(res.getString(R.string.profile_option_remove_from_blacklist));
                    } else {
                        optionList.add(res.getString(R.string.profile_option_add_to_blacklist));
                    }
                } else {
                    optionList.add(res.getString(profileModel.pageIsFan ? R.string.profile_option_unfollow : R.string.profile_option_follow));
                }
                optionList.add(res.getString(R.string.comment_head_menu_back_to_top));
                optionList.add(res.getString(R.string.comment_head_menu_refresh));
            }
        }
        return optionList;
    }

    private void switchTabHighlight(String oldTab, String newTab) {
        // Acts only while the fragment is added, since it reads resources. The old tab is restyled
        // as unselected, then the new one as selected; both info keys share one button, and a null
        // or unknown key is skipped.
        if (isAdded()) {
            if (ALBUM_TAB.equals(oldTab)) {
                albumTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                albumTabText.setTextColor(getResources().getColor(R.color.black));
                albumTabIcon.setImageResource(R.drawable.profile_tab_album_unselected);
            } else if (BLOG_TAB.equals(oldTab)) {
                blogTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                blogTabText.setTextColor(getResources().getColor(R.color.black));
                blogTabIcon.setImageResource(R.drawable.profile_tab_blog_unselected);
            } else if (GOSSIP_TAB.equals(oldTab)) {
                gossipTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                gossipTabText.setTextColor(getResources().getColor(R.color.black));
                gossipTabIcon.setImageResource(R.drawable.profile_tab_gossip_unselected);
            } else if (MINIFEED_TAB.equals(oldTab)) {
                minifeedTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                minifeedTabText.setTextColor(getResources().getColor(R.color.black));
                minifeedTabIcon.setImageResource(R.drawable.profile_tab_feed_unselected);
            } else if (COLLECTION_TAB.equals(oldTab)) {
                collectionTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                collectionTabText.setTextColor(getResources().getColor(R.color.black));
                collectionTabIcon.setImageResource(R.drawable.profile_tab_collection_unselected);
            } else if (SHARE_TAB.equals(oldTab)) {
                shareTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                shareTabText.setTextColor(getResources().getColor(R.color.black));
                shareTabIcon.setImageResource(R.drawable.profile_tab_share_unselected);
            } else if (STATUS_TAB.equals(oldTab)) {
                statusTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                statusTabText.setTextColor(getResources().getColor(R.color.black));
                statusTabIcon.setImageResource(R.drawable.profile_tab_status_unselected);
            } else if (PAGE_INFO_TAB.equals(oldTab) || PERSON_INFO_TAB.equals(oldTab)) {
                infoTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.profile_linearlayout_button));
                infoTabText.setTextColor(getResources().getColor(R.color.black));
                infoTabIcon.setImageResource(R.drawable.profile_tab_info_unselected);
            }
            if (ALBUM_TAB.equals(newTab)) {
                albumTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                albumTabText.setTextColor(getResources().getColor(R.color.white));
                albumTabIcon.setImageResource(R.drawable.profile_tab_album_selected);
            } else if (BLOG_TAB.equals(newTab)) {
                blogTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                blogTabText.setTextColor(getResources().getColor(R.color.white));
                blogTabIcon.setImageResource(R.drawable.profile_tab_blog_selected);
            } else if (GOSSIP_TAB.equals(newTab)) {
                gossipTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                gossipTabText.setTextColor(getResources().getColor(R.color.white));
                gossipTabIcon.setImageResource(R.drawable.profile_tab_gossip_selected);
            } else if (MINIFEED_TAB.equals(newTab)) {
                minifeedTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                minifeedTabText.setTextColor(getResources().getColor(R.color.white));
                minifeedTabIcon.setImageResource(R.drawable.profile_tab_feed_selected);
            } else if (COLLECTION_TAB.equals(newTab)) {
                collectionTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                collectionTabText.setTextColor(getResources().getColor(R.color.white));
                collectionTabIcon.setImageResource(R.drawable.profile_tab_collection_selected);
            } else if (SHARE_TAB.equals(newTab)) {
                shareTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                shareTabText.setTextColor(getResources().getColor(R.color.white));
                shareTabIcon.setImageResource(R.drawable.profile_tab_share_selected);
            } else if (STATUS_TAB.equals(newTab)) {
                statusTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                statusTabText.setTextColor(getResources().getColor(R.color.white));
                statusTabIcon.setImageResource(R.drawable.profile_tab_status_selected);
            } else if (PAGE_INFO_TAB.equals(newTab) || PERSON_INFO_TAB.equals(newTab)) {
                infoTabLayout.setBackgroundColor(getResources().getColor(R.color.blue_profile));
                infoTabText.setTextColor(getResources().getColor(R.color.white));
                infoTabIcon.setImageResource(R.drawable.profile_tab_info_selected);
            }
        }
    }

    void showToast(String text, boolean longDuration) {
        if (longDuration) {
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean containsEvent(NewsfeedItem item) {
        // Matches an event whose item id equals the item's expireTime and whose item type equals
        // its commentCount; an empty list gives false without iterating.
        if (visitorEvents.size() != 0) {
            Iterator iterator = visitorEvents.iterator();
            NewsfeedEvent event;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                event = (NewsfeedEvent) iterator.next();
            } while (event.getItemId() != item.getExpireTime() || event.getItemType() != item.getCommentCount());
            return true;
        }
        return false;
    }

    private boolean isSeen(NewsfeedItem item) {
        // Same key rule as parseFeedItems: expireTime for visitors, time for every other tab.
        return "profile_visitor".equals(currentTab) ? seenIds.contains(Long.valueOf(item.getExpireTime()))
                : seenIds.contains(Long.valueOf(item.getTime()));
    }

    boolean isCurrentTabRequest(INetRequest request) {
        // True when the request belongs to the current tab, by either its method parameter or its
        // URL under ServiceProvider.apiUrl; shares and collections are told apart by the type
        // parameter, 0 and 1.
        return currentTab.equals("profile_visitor") && ("user.getVisitors".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/user/getVisitors").equals(request.getUrl()))
                || currentTab.equals("profile_album")
                && ("photos.getAlbums".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/photos/getAlbums").equals(request.getUrl()))
                || currentTab.equals("profile_blog")
                && ("blog.gets".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/blog/gets").equals(request.getUrl()))
                || currentTab.equals("profile_gossip")
                && ("gossip.gets".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/gossip/gets").equals(request.getUrl()))
                || currentTab.equals("profile_minifeed")
                && ("feed.get".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/feed/get").equals(request.getUrl()))
                || currentTab.equals("profile_share")
                && ("share.gets".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/share/gets").equals(request.getUrl()))
                && request.getParams().getNum("type") == 0L
                || currentTab.equals("profile_collection")
                && ("share.gets".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/share/gets").equals(request.getUrl()))
                && request.getParams().getNum("type") == 1L
                || currentTab.equals("profile_status")
                && ("status.gets".equals(request.getParams().getString("method"))
                || (ServiceProvider.apiUrl + "/status/gets").equals(request.getUrl()));
    }

    boolean saveHeadPhoto(byte[] data) {
        boolean saved;
        try {
            // Records one of two fixed event tags by the outcome; a throwing DAO lookup returns
            // false without recording.
            saved = ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
                    .saveHeadPhoto(activity, data);
            if (!saved) {
                Methods.recordEventPair(this, "tag", "\u4fdd\u5b58\u5934\u50cf\u5230\u6570\u636e\u5e93\u5931\u8d25");
            } else {
                Methods.recordEventPair(this, "tag", "\u4fdd\u5b58\u5934\u50cf\u5230\u6570\u636e\u5e93\u6210\u529f");
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }

    private boolean checkResponse(JsonObject object) {
        boolean ok = false;
        // Only a reply passing both the session and response checks returns true; a failed session
        // with a good response code shows the activity's error toast, and a failed response code
        // posts a runnable.
        if (!ServiceProvider.checkSessionCode(object) && ServiceProvider.checkResponseCode(object)) {
            activity.showErrorToast(object);
        } else if (!ServiceProvider.checkResponseCode(object)) {
            runOnUi(new ProfileContentFragment$40(this));
        } else {
            ok = true;
        }
        return ok;
    }

    void loadHeadData() {
        // Type 1 loads a page head, type 2 a person head; other types load nothing.
        switch (profileModel.type) {
            case 1:
                loadPageHead();
                break;
            case 2:
                loadUserHead();
                break;
            default:
                break;
        }
    }

    private void loadUserHead() {
        // One's own profile, when not refreshing, tries cached head, visitors and friends first
        // and requests only what is absent; otherwise all three are requested. A throw in any DAO
        // lookup sets friends to null and keeps what was read before it, so a failing visitor DAO
        // keeps the cached head but requests visitors and friends.
        if (isSelfProfile() && !isRefreshing) {
            JsonArray visitors = null;
            JsonObject head = null;
            JsonArray friends;
            try {
                head = ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_USERHEAD))
                        .getProfileHead(activity, "profile_userhead");
                visitors = ((ProfilePageDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_VISITOR))
                        .getProfilePage(activity, "profile_visitor");
                friends = ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS))
                        .getFriends(activity, "nameindex, username ASC", false);
            } catch (Exception e) {
                e.printStackTrace();
                friends = null;
            }
            if (head == null) {
                ServiceProvider.getProfileInfo(profileModel.uid, 10310911, friendResponse, false);
            } else {
                // A cached head is applied with isFullInfo set and no later head reload.
                isFullInfo = true;
                needHeadReload = false;
                applyProfileData(head);
            }
            if (visitors == null) {
                ServiceProvider.getVisitors(profileModel.uid, currentPage(), 20L, visitorResponse, false);
            } else {
                showVisitorAvatars(visitors);
            }
            if (friends == null) {
                ServiceProvider.getFriendList(profileModel.uid, albumResponse, 0, 0, false);
            } else {
                showHeadAvatars(friends);
            }
        } else {
            long uid = profileModel.uid;
            ServiceProvider.getProfileInfo(uid, 10310911, friendResponse, false);
            ServiceProvider.getVisitors(uid, currentPage(), 20L, visitorResponse, false);
            ServiceProvider.getFriendList(uid, albumResponse, 0, 0, false);
        }
    }

    private void loadPageHead() {
        // Page counterpart: the cached page head for one's own page when not refreshing, else a
        // page-info request.
        if (isSelfProfile() && !isRefreshing) {
            JsonObject profileHead;
            try {
                profileHead = ((ProfileHeadDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_PAGEHEAD))
                        .getProfileHead(activity, "profile_pagehead");
            } catch (Exception e) {
                e.printStackTrace();
                profileHead = null;
            }
            if (profileHead == null) {
                ServiceProvider.getPageInfo(profileModel.uid, pageResponse, false);
            } else {
                isFullInfo = true;
                needHeadReload = false;
                applyProfileData(profileHead);
            }
        } else {
            ServiceProvider.getPageInfo(profileModel.uid, pageResponse, false);
        }
    }

    private void loadCover(int uid, long time) {
        // keepSource follows ownership; only one's own profile checks the cover cache before
        // requesting.
        coverView.keepSource = isSelfProfile();
        if (isSelfProfile()) {
            JsonObject cover;
            try {
                DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
                // The factory lookup result is not used; the cover is read through the static
                // ProfileCoverDAO.loadCover, and any throw leads to a network request.
                cover = ProfileCoverDAO.loadCover(getActivity(), profileModel.uid);
            } catch (Exception e) {
                e.printStackTrace();
                cover = null;
            }
            if (cover == null) {
                // The uid arrives already narrowed to int by onEnterAnimation.
                ServiceProvider.getProfileCover(uid, false, headResponse);
            } else {
                coverModel = new CoverModel(cover);
                if (coverView != null) {
                    coverView.setCoverInfo(coverModel);
                }
            }
        } else {
            ServiceProvider.getProfileCover(uid, false, headResponse);
        }
    }

    private void startCoverTask() {
        new ProfileContentFragment$17(this).start();
    }

    private void startSyncTask() {
        new ProfileContentFragment$21(this).start();
    }

    private void startFriendTask(long uid) {
        new ProfileContentFragment$61(this, uid).start();
    }

    void updateBasicInfoAsync(BasicInfo info) {
        new ProfileContentFragment$18(this, info).start();
    }

    void applyBasicInfo(BasicInfo info) {
        // birthday comes from info.year; hometown is replaced only by a non-blank value, while
        // network and gender are copied as given.
        profileModel.birthday = info.year;
        if (!TextUtils.isEmpty(info.hometownProvince) && !TextUtils.isEmpty(info.hometownProvince.trim())) {
            profileModel.hometownProvince = info.hometownProvince;
        }
        profileModel.network = info.network;
        profileModel.gender = info.gender;
    }

    void setPageGroupInfo(JsonObject info) {
        // A null argument keeps the previous group info.
        if (info != null) {
            this.pageGroupInfo = info;
        }
    }

    void showEmptyState() {
        // Page uids show the page panel's error view, others the person panel's.
        if (Methods.isInternalUid(profileModel.uid)) {
            placeholderView.setVisibility(View.VISIBLE);
        } else {
            emptyStateView.setVisibility(View.VISIBLE);
        }
    }

    private void showPlaceholder() {
        placeholderView.setVisibility(View.VISIBLE);
    }

    private void showEmptyStateView() {
        emptyStateView.setVisibility(View.VISIBLE);
    }

    private void loadHeadImage() {
        // No head URL means no request; a memory hit stores the bitmap and refreshes the views,
        // otherwise the bitmap is fetched asynchronously.
        if (!TextUtils.isEmpty(profileModel.headUrl)) {
            ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(profileModel.headUrl, true);
            Bitmap bitmap = imageLoader.getFromMemory(request);
            if (null != bitmap) {
                profileModel.headBitmap = bitmap;
                refreshProfileViews();
            } else {
                ProfileContentFragment$24 response = new ProfileContentFragment$24(this,
                        profileModel.headUrl);
                imageLoader.getAsync(request, response);
            }
        }
    }

    private void registerReceivers() {
        // Fifteen receivers are registered here, including uploadPhotoReceiver made at
        // construction, and releaseListAndReceivers unregisters the same fifteen. Action strings
        // are matched exactly as written here.
        deleteVisitorReceiver = new ProfileContentFragment$26(this);
        deleteAlbumReceiver = new ProfileContentFragment$27(this);
        deleteBlogReceiver = new ProfileContentFragment$28(this);
        deleteGossipReceiver = new ProfileContentFragment$29(this);
        deleteFeedReceiver = new ProfileContentFragment$30(this);
        deleteShareReceiver = new ProfileContentFragment$31(this);
        deleteCollectionReceiver = new ProfileContentFragment$32(this);
        deleteStatusReceiver = new ProfileContentFragment$33(this);
        basicInfoReceiver = new ProfileContentFragment$34(this);
        schoolInfoReceiver = new ProfileContentFragment$35(this);
        jobInfoReceiver = new ProfileContentFragment$36(this);
        likeInfoReceiver = new ProfileContentFragment$37(this);
        activity.registerReceiver(deleteVisitorReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_VISITOR"));
        activity.registerReceiver(deleteAlbumReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_ALBUM"));
        activity.registerReceiver(deleteBlogReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_BLOG"));
        activity.registerReceiver(deleteGossipReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_GOSSIP"));
        activity.registerReceiver(deleteFeedReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_FEED_ACTION"));
        activity.registerReceiver(deleteShareReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_SHARE"));
        activity.registerReceiver(deleteCollectionReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_COLLECTION"));
        activity.registerReceiver(deleteStatusReceiver, new IntentFilter("com.meltavex.mobile.android.DELETE_PROFILE_STATUS"));
        activity.registerReceiver(uploadPhotoReceiver, new IntentFilter("com.meltavex.moible.android.ui.uploadphotoeffect"));
        activity.registerReceiver(basicInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_BASIC_INFO"));
        activity.registerReceiver(schoolInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_SCHOOL_INFO"));
        activity.registerReceiver(jobInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_JOB_INFO"));
        activity.registerReceiver(likeInfoReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATA_LIKE_INFO"));
        updateFeedReceiver = new ProfileContentFragment$38(this);
        voiceCountReceiver = new ProfileContentFragment$39(this);
        activity.registerReceiver(updateFeedReceiver, new IntentFilter("com.meltavex.mobile.android.UPDATE_FEED_ACTION"));
        activity.registerReceiver(voiceCountReceiver, new IntentFilter("UPDATE_FEED_VOICE_COUNT_ACTION"));
    }

    // Sums the heights of up to nine items above the first visible one and
    // jumps back to the top when the list is scrolled.
    private void scrollToTopIfNeeded() {
        // Trace: first visible position 5 gives position 3 and count 3, so offset is minus the
        // first child's top plus the first three stored heights, and any nonzero offset jumps
        // back. At position 0 or 1 the count is negative, so only the top offset counts. The list
        // must have a first child.
        int count = 9;
        if (listView != null && newsfeedAdapter != null) {
            int position = listView.getFirstVisiblePosition() - 2;
            int offset = -listView.getChildAt(0).getTop();
            int[] heights = newsfeedAdapter.getItemHeights();
            if (position <= 9) {
                count = position;
            }
            for (int i = 0; i < count; i++) {
                offset += heights[i];
            }
            if (offset != 0) {
                listView.backToTop();
            }
        }
    }

    private static void noOp() {
    }

    private void clearAdapterData() {
        if (newsfeedAdapter != null) {
            newsfeedAdapter.clearItems();
        }
        if (pendingItems != null) {
            pendingItems.clear();
        }
    }

    private void releaseListAndReceivers() {
        // The adapter is deactivated, the list detached, child tags cleared and listView nulled,
        // so later calls see no list. Every registered receiver is then unregistered; Android
        // throws IllegalArgumentException for a receiver that was never registered, so this must
        // only run after registerReceivers.
        if (newsfeedAdapter != null) {
            newsfeedAdapter.setActive(false);
        }
        if (listView != null) {
            listView.setAdapter(null);
            for (int i = 0; i < listView.getChildCount(); i++) {
                listView.getChildAt(i).setTag(null);
            }
            listView.setOnScrollListener(null);
            scrollListener = null;
            listView = null;
        }
        if (deleteVisitorReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteVisitorReceiver);
        }
        if (deleteAlbumReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteAlbumReceiver);
        }
        if (deleteBlogReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteBlogReceiver);
        }
        if (deleteGossipReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteGossipReceiver);
        }
        if (deleteFeedReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteFeedReceiver);
        }
        if (deleteShareReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteShareReceiver);
        }
        if (deleteCollectionReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteCollectionReceiver);
        }
        if (deleteStatusReceiver != null && activity != null) {
            activity.unregisterReceiver(deleteStatusReceiver);
        }
        if (updateFeedReceiver != null && activity != null) {
            activity.unregisterReceiver(updateFeedReceiver);
        }
        if (voiceCountReceiver != null && activity != null) {
            activity.unregisterReceiver(voiceCountReceiver);
        }
        if (basicInfoReceiver != null && activity != null) {
            activity.unregisterReceiver(basicInfoReceiver);
        }
        if (schoolInfoReceiver != null && activity != null) {
            activity.unregisterReceiver(schoolInfoReceiver);
        }
        if (jobInfoReceiver != null && activity != null) {
            activity.unregisterReceiver(jobInfoReceiver);
        }
        if (likeInfoReceiver != null && activity != null) {
            activity.unregisterReceiver(likeInfoReceiver);
        }
        if (uploadPhotoReceiver != null && activity != null) {
            activity.unregisterReceiver(uploadPhotoReceiver);
        }
    }

    private View.OnClickListener createHeadClickListener() {
        return new ProfileContentFragment$45(this);
    }

    private boolean checkLogin() {
        boolean loggedIn = false;
        // Opens Login when Variables.lastUpdateTime is 0 and loading the default account fails,
        // copying the current intent's extras and adding showDesktopAfterLogin false and this
        // class name; answers true otherwise.
        if (Variables.lastUpdateTime == 0L && !Methods.loadDefaultAccount((Context) activity)) {
            Intent intent = new Intent(getActivity(), Login.class);
            if (getActivity().getIntent() != null) {
                intent.putExtras(getActivity().getIntent());
            }
            intent.putExtra("showDesktopAfterLogin", false);
            intent.putExtra("from", getClass().getName());
            startActivity(intent);
        } else {
            loggedIn = true;
        }
        return loggedIn;
    }

    private void setupDivider() {
        // Height 0 keeps the divider drawable but draws no gap; switchTab calls this on leaving
        // the album tab, which removes the divider.
        listView.setDivider(activity.getResources().getDrawable(R.drawable.v5_0_1_newsfeed_divider));
        listView.setDividerHeight(0);
    }

    private void createFeedListView() {
        // The header is added before setAdapter, which older ListView versions require.
        // newsfeedAdapter must exist before albumAdapter and the scroll listener, which wrap it;
        // the container is then emptied and gets the list and the bottom bar.
        listView = new RenrenBaseListView(activity);
        listView.setOnPullDownListener(this);
        listView.setItemsCanFocus(true);
        listView.setFocusable(false);
        listView.setAddStatesFromChildren(true);
        listView.setFocusableInTouchMode(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setFadingEdgeLength(0);
        setupDivider();
        listView.setPadding(0, -1, 0, 0);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        updateHeaderState(false);
        newsfeedAdapter = new NewsfeedAdapter(activity, listView, this, Boolean.valueOf(true));
        albumAdapter = new NewfeedsAlbumAdapter(activity, newsfeedAdapter);
        scrollListener = new ListViewScrollListener(newsfeedAdapter);
        listView.setOnScrollListener(scrollListener);
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(newsfeedAdapter);
        initViewsAlias();
        contentContainer.removeAllViews();
        contentContainer.addView(listView);
        contentContainer.addView(bottomBar, footerParams);
    }

    final void initViewsAlias() {
        ErrorMessageUtils.attachToList(contentContainer, listView);
    }

    void deleteFriendFromDb(long uid) {
        // NotFoundDAOException is ignored without logging.
        try {
            ((FriendsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).deleteByUid(activity, uid);
        } catch (NotFoundDAOException e) {
        }
    }

    void deletePageFromDb(long pageId) {
        // The factory lookup only has to succeed; the delete is a static call and is skipped when
        // the lookup throws.
        try {
            DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PAGE);
            PageDAO.deleteByUid(activity, pageId);
        } catch (NotFoundDAOException e) {
        }
    }

    final long pullUpdateTime() {
        // Each tab reads its own stored pull time; the visitor tab uses the key profile_visitors
        // and both info tabs share profile_info. Failures and unknown tabs give 0.
        long time = 0;
        try {
            this.pullUpdateTimeDao = (PullUpdateTimeDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PULL_UPDATE_TIME);
            if (currentTab.equals(VISITOR_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_visitors");
            } else if (currentTab.equals(ALBUM_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_album");
            } else if (currentTab.equals(BLOG_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_blog");
            } else if (currentTab.equals(GOSSIP_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_gossip");
            } else if (currentTab.equals(MINIFEED_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_minifeed");
            } else if (currentTab.equals(SHARE_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_share");
            } else if (currentTab.equals(COLLECTION_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_collection");
            } else if (currentTab.equals(STATUS_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_status");
            } else if (currentTab.equals(PERSON_INFO_TAB) || currentTab.equals(PAGE_INFO_TAB)) {
                time = PullUpdateTimeDAO.getUpdateTime(activity, "profile_info");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    void showVisitorAvatars(JsonArray data) {
        List<ImageView> imageViews = new ArrayList<ImageView>();

        // Avatars default to 50 by 50 scaled units with a 10-unit right margin, replaced by
        // dimension values while the fragment is added. At most maxAvatarCount are added, so 12
        // visitors with a maximum of 5 give 5. Each call appends to the container.
        if (data != null && data.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Methods.scaleIntFloat(50),
                    Methods.scaleIntFloat(50));
            layoutParams.rightMargin = Methods.scaleIntFloat(10);

            if (isAdded()) {
                layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.profile_visitor_avatar_size),
                        (int) getResources().getDimension(R.dimen.profile_visitor_avatar_size));
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.profile_visitor_avatar_margin_right);
            }
            int limit;
            if (data.size() >= maxAvatarCount) {
                limit = maxAvatarCount;
            } else {
                limit = data.size();
            }
            for (int i = 0; i < limit; i++) {
                JsonObject object = (JsonObject) data.get(i);
                String headUrl = object.getString("user_head");

                ImageView view = new ImageView(activity);
                view.setLayoutParams(layoutParams);

                FreshmanMembersUtils.loadImage(imageLoader, view, headUrl, true, 1);

                imageViews.add(view);
            }
            for (int i = 0; i < limit; i++) {
                visitorAvatarContainer.addView(imageViews.get(i));
            }
            if (imageViews.size() > 0) {
                hasVisitorAvatars = true;
            } else {
                hasVisitorAvatars = false;
            }
            uiHandler.sendEmptyMessage(0);
            visitorAvatarLayout.setOnClickListener(new ProfileContentFragment$22(this));
        }
    }

    /**
     * Same steps as showVisitorAvatars for the friend strip, reading head_url instead of
     * user_head.
     */
    void showHeadAvatars(JsonArray data) {
        List<ImageView> imageViews = new ArrayList<ImageView>();
        if (data != null && data.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Methods.scaleIntFloat(50),
                    Methods.scaleIntFloat(50));
            layoutParams.rightMargin = Methods.scaleIntFloat(10);
            if (isAdded()) {
                layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.profile_visitor_avatar_size),
                        (int) getResources().getDimension(R.dimen.profile_visitor_avatar_size));
                layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.profile_visitor_avatar_margin_right);
            }
            int limit;
            if (data.size() >= maxAvatarCount) {
                limit = maxAvatarCount;
            } else {
                limit = data.size();
            }
            for (int i = 0; i < limit; i++) {
                JsonObject object = (JsonObject) data.get(i);
                String headUrl = object.getString("head_url");

                ImageView view = new ImageView(activity);
                view.setLayoutParams(layoutParams);
                FreshmanMembersUtils.loadImage(imageLoader, view, headUrl, true, 1);

                imageViews.add(view);
            }
            for (int i = 0; i < limit; i++) {
                friendAvatarContainer.addView(imageViews.get(i));
            }
            if (imageViews.size() > 0) {
                hasFriendAvatars = true;
            } else {
                hasFriendAvatars = false;
            }
            uiHandler.sendEmptyMessage(0);
            friendAvatarLayout.setOnClickListener(new ProfileContentFragment$23(this));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static value shared by all NewsfeedEvent instances, set on each creation of this
        // fragment.
        NewsfeedEvent.sourceId = 40;
        setHasOptionsMenu(true);
        activity = (BaseActivity) getActivity();
        resources = activity.getResources();
        imageLoader = ImageLoaderManager.getLoader(1, activity);
        resources.getString(R.string.profile_title_home);
        visitorTitle = resources.getString(R.string.profile_title_visitors);
        albumTitle = resources.getString(R.string.profile_title_albums);
        blogTitle = resources.getString(R.string.profile_title_blogs);
        gossipTitle = resources.getString(R.string.profile_title_message_board);
        minifeedTitle = resources.getString(R.string.profile_title_feeds);
        shareTitle = resources.getString(R.string.profile_title_shares);
        collectionTitle = resources.getString(R.string.profile_title_collections);
        statusTitle = resources.getString(R.string.profile_title_status);
        // Reset to default; onResume reloads the banner when it finds from_page_group instead.
        Variables.shareUrl = "default";
        moreTitle = resources.getString(R.string.common_no_data);

        arguments = getArguments();
        // Without a bundle the fragment shows the uid Variables.lastUpdateTime with the name
        // Variables.cachedText; only person uids then get a start tab.
        if (arguments == null) {
            profileModel.uid = Variables.lastUpdateTime;
            profileModel.userName = Variables.cachedText;
            profileModel.type = Methods.isInternalUid(Variables.lastUpdateTime) ? 1 : 2;
            if (2 == profileModel.type) {
                currentTab = "profile_minifeed";
                listTag = "feed_list";
            }
        } else {
            profileModel.uid = arguments.getLong("uid");
            profileModel.userName = arguments.getString("name");
            // Desktop mode comes from the bundle or from a DesktopActivity host.
            isFromDesktop = arguments.getBoolean("isFromDesktopActivity") || activity instanceof DesktopActivity;
            isFromPhoto = arguments.getBoolean("isFromPhoto", false);
            // Initial title: a fixed string for one's own profile, else the name with a leading @
            // dropped.
            if (isSelfProfile()) {
                titleText = getResources().getString(R.string.contact_assist_import_website);
            } else if (profileModel.userName.startsWith("@")) {
                titleText = profileModel.userName.substring(1, profileModel.userName.length());
            } else {
                titleText = profileModel.userName;
            }
            profileModel.type = Methods.isInternalUid(arguments.getLong("uid")) ? 1 : 2;

            // initTab 1 gives visitor, 4 album, 5 gossip; anything else, including the -1 default,
            // minifeed.
            initTab = (int) arguments.getLong("initTab", -1L);
            if (initTab == 1L) {
                currentTab = "profile_visitor";
                listTag = "visitor_list";
            } else if (initTab == 4) {
                currentTab = "profile_album";
                listTag = "album_list";
            } else if (initTab == 5) {
                currentTab = "profile_gossip";
                listTag = "gossip_list";
            } else {
                currentTab = "profile_minifeed";
                listTag = "feed_list";
            }
            isFromBarcode = arguments.getBoolean("isFromBarcode", false);
        }

        // The aliases are bound after currentTab is set, so parsed items go into the start tab's
        // storage.
        visitorEvents = currentListData();
        seenIds = currentSetData();
        if (Variables.lastUpdateTime == profileModel.uid) {
            profileModel.relation = 1;
        }
        checkLogin();
    }

    @Override
    public final void onEnterAnimation(Animation animation) {
        // Loading starts with the enter animation: head data, the first tab page and the cover;
        // the uid is narrowed to int for loadCover.
        super.onEnterAnimation(animation);
        loadHeadData();
        isRefreshing = false;
        isPullRefresh = false;
        loadDataAsync();
        loadCover((int) profileModel.uid, profileModel.uid);
    }

    @Override
    public final void onCoverPicked(String path, boolean fromCamera, boolean scaled) {
        // Camera shots not yet scaled are decoded at full size, others scaled within 1024 by 1024
        // with 499 and 320 passed along. The result must be at least 320 high and 499 wide; height
        // is checked first, so 400 by 300 reports too short.
        Bitmap bitmap = ImageUtil.rotateByExif(path, fromCamera && !scaled ? ImageUtil.decodeFile(path, 1)
                : ImageUtil.decodeScaledFile(path, 1024, 1024, 499, 320));
        if (bitmap.getHeight() < 320) {
            if (activity != null) {
                Methods.showToast(activity.getResources().getString(R.string.profile_cover_too_short), false);
            }
        } else if (bitmap.getWidth() < 499) {
            if (activity != null) {
                Methods.showToast(activity.getResources().getString(R.string.profile_cover_too_narrow), false);
            }
        } else {
            runOnUi(new ProfileContentFragment$66(this, bitmap));
        }
    }

    public final void switchTab(String tab) {
        Methods.stopSoundIfPlaying();
        // Order matters: the highlight uses the old currentTab, the divider is restored when
        // leaving the album tab, and only then is currentTab replaced.
        emptyStateView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        switchTabHighlight(currentTab, tab);
        if (ALBUM_TAB.equals(currentTab) && !ALBUM_TAB.equals(tab)) {
            setupDivider();
        }

        currentTab = tab;
        hideContent();
        // Without a list only the highlight and the tab key change.
        if (listView != null) {
            listView.refreshComplete();
            isTabChanging = false;
            if (needHeadReload) {
                loadHeadData();
            }
            ErrorMessageUtils.setVisible(false);
            contentContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));

            // Person info: with isHeadLoaded the nearby-empty message is shown and the current
            // adapter kept; otherwise an info adapter is installed.
            if (PERSON_INFO_TAB.equals(tab)) {
                listView.setHideFooter();
                if (isHeadLoaded) {
                    ErrorMessageUtils.showNearbyEmpty(true);
                } else {
                    listView.setAdapter(new ProfileContentFragment$ProfileInfoAdapter(this, (byte) 0));
                }
            } else if (PAGE_INFO_TAB.equals(tab)) {
                listView.setHideFooter();
                listView.setAdapter(new ProfileContentFragment$ProfilePageInfoAdapter(this, (byte) 0));
            } else {
                // Feed tabs: album uses albumAdapter without divider, others newsfeedAdapter; then
                // the aliases are rebound to the new tab and its load starts.
                if (ALBUM_TAB.equals(currentTab)) {
                    listView.setDivider(null);
                    listView.setAdapter(albumAdapter);
                } else {
                    listView.setAdapter(newsfeedAdapter);
                }

                if (!hasContentView()) {
                    attachToContainer(contentContainer);
                }

                visitorEvents = currentListData();
                seenIds = currentSetData();
                isPullRefresh = false;
                isRefreshing = false;
                loadDataAsync();
                refreshAfterLoad();
            }
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Build order: info panels, header, list (which needs headerView), footer listeners (which
        // need the header buttons and cover), then receivers.
        this.layoutInflater = inflater;
        contentContainer = (FrameLayout) inflater.inflate(R.layout.newsfeed_fragment_root, group, false);
        initInfoViews();
        initHeaderViews();
        createFeedListView();
        initFooterListeners();
        inflater.inflate(R.layout.v5_0_1_profile_popupwindow, null);
        registerReceivers();
        // flipperModeMain must exist before any head reply reaches applyProfileData, which writes
        // into it.
        flipperModeMain = new BaseFlipperHead.ModeBuilder()
                .setType(1)
                .setRightClickListener(rightMenuListener)
                .setTitle(titleText)
                .setShowTitleArrow(false)
                .setShowRightImage(false)
                .setRightImage(activity.getResources().getDrawable(R.drawable.v5_0_1_flipper_head_menu))
                .setShowRightText(false).setShowLeft(false).setLeftClickListener(leftClickListener)
                .setLeftImage((Drawable) null).setTitleClickListener((View.OnClickListener) null).build();
        if (!isFromDesktop) {
            flipperModeMain.showRightAction = false;
        } else {
            flipperModeMain.showRightAction = true;
        }
        flipperModeMain.showTitleArrow = false;
        // Highlights the start tab with no previous tab to unselect; the loading view is attached
        // last.
        switchTabHighlight((String) null, currentTab);
        attachToContainer(contentContainer);
        return contentContainer;
    }

    protected final void updateHeaderState(boolean visible) {
        runOnUi(new ProfileContentFragment$44(this, visible));
    }

    @Override
    public final void onResume() {
        // The error-message helper is attached to this list again on each resume.
        initViewsAlias();
        super.onResume();
        if (contentContainer != null) {
            contentContainer.requestLayout();
        }
        if (newsfeedAdapter != null) {
            newsfeedAdapter.notifyDataSetChanged();
        }
        // A from_page_group marker is reset to default and the banner reloaded.
        if ("from_page_group".equals(Variables.shareUrl)) {
            String shareUrl = Variables.shareUrl;
            Variables.shareUrl = "default";
            loadTopBar();
        }
        screenWidth = Variables.screenWidth;
        // maxAvatarCount is how many items fit into half the screen less two thirds of an item;
        // width 720 and item 60 give (360 - 40) / 60 = 5.
        itemWidth = (int) getResources().getDimension(R.dimen.profile_visitor_avatar_size) + (int) getResources().getDimension(R.dimen.profile_visitor_avatar_margin_right);
        // how many avatars fit into half of the screen width
        maxAvatarCount = (screenWidth / 2 - itemWidth * 2 / 3) / itemWidth;
    }

    @ProguardKeep
    public void returnTopScroll() {
        // Info tabs jump to row 0; feed tabs go through scrollToTopIfNeeded.
        if ("profile_pageinfo".equals(currentTab)) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else if ("profile_personinfo".equals(currentTab)) {
            if (listView != null) {
                listView.setSelection(0);
            }
        } else {
            scrollToTopIfNeeded();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // When another activity is on top the fragment leaves and stops sound; otherwise listTag
        // is recorded. The popup is closed either way.
        if (!Methods.isTopActivity(activity)) {
            super.onLeave();
            Methods.stopSoundIfPlaying();
        } else {
            Methods.recordEvent(activity, listTag);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public final void onDestroyView() {
        // Teardown order: header state, list and receivers, all tab data, the title pool, the
        // showing flag, adapter items, then super.
        updateHeaderState(false);
        releaseListAndReceivers();
        clearSessions();
        NewsfeedTitlePool.clearAll();
        isProfileShowing = false;
        clearAdapterData();
        super.onDestroyView();
    }

    /** The friend-request dialog of a running add-friend action. */
    Dialog addFriendDialog;
    /** True while the cover is being edited in place. */
    boolean isLoading;
    /** True when the picked cover is one of the templates, which is saved rather than uploaded. */
    boolean coverFromTemplate;

    /** Whether the current tab still has nothing shown, so loading goes on after a head reply. */
    final boolean hasMorePages() {
        // An empty list during a normal load gives true; after onLoadMore it gives false.
        return visitorEvents.isEmpty() && !isPullRefresh;
    }

    final void updateLoadingState(boolean loading) {
        // Stopping also hides the loading dialog; starting does not show it.
        isRefreshing = loading;
        if (!loading) {
            hideLoading();
        }
    }

    final boolean hasCache() {
        // True when not on a first page and the current list is still empty.
        return !isFirstPage && visitorEvents.isEmpty();
    }

    final boolean shouldUpdateList() {
        // Guards updateList, which needs the adapter.
        return newsfeedAdapter != null && isAdded();
    }

    final void updateList() {
        // Hands the current list to the adapter again and notifies, so changes made directly to
        // the list appear.
        newsfeedAdapter.setItems(visitorEvents);
        newsfeedAdapter.notifyDataSetChanged();
    }

    /** Writes the tab's new total into its items, where the list header reads it, and redraws. */
    final void refreshCount() {
        for (Object event : visitorEvents) {
            ((NewsfeedEvent) event).getItem().setCommentTime((long) totalCount);
        }
        if (newsfeedAdapter != null) {
            newsfeedAdapter.notifyDataSetChanged();
        }
    }

    /** Shows the empty-list message once the last item of the tab is gone. */
    final void showErrorMessage() {
        ErrorMessageUtils.showDefaultMessage(true);
        updateHeaderState(false);
    }

    final void setAlreadyJoined(long joined) {
        // 1 means joined and shows the enter text; any other value shows join.
        bannerAction.setText(joined == 1 ? R.string.profile_group_enter : R.string.profile_group_join);
    }

    final void onActionClick() {
        // Ignored while not added or during a pull refresh; showSortMenu builds the popup before
        // it is dropped down.
        if (isAdded() && !isRefreshing) {
            showSortMenu();
            // Under the title of the page's own head, else under the head the desktop shows.
            popupWindow.showAsDropDown(getTitleView() != null ? getTitleView() : getFlipperHead());
        }
    }

    final void setBlocked(boolean blocked) {
        // Both directions report to a BlockResponse holding the requested state; adding sends the
        // uid as a long, removing as a string.
        INetResponse response = new ProfileContentFragment$BlockResponse(this, blocked);
        if (blocked) {
            ServiceProvider.addToBlacklist(profileModel.uid, response, false);
        } else {
            ServiceProvider.removeFromBlacklist(String.valueOf(profileModel.uid), false, response);
        }
    }
}
