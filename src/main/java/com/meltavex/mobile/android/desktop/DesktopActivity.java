/*
 * Runs the logged-in desktop screen: a sliding flipper frame with a side navigation list and a
 * stack of content fragments in the center, plus the count bubbles on both. onCreate builds the
 * fragment stack, applies the saved background and registers broadcast receivers whose counts
 * reach the list and the current fragment through a main-thread Handler. onStart binds the views
 * once and, on its first pass, sends the account's count and news requests in one batch. BACK goes
 * through the guide overlay, the current fragment, the flipper and the stack before the logout
 * dialog, and onDestroy unregisters the receivers.
 */
package com.meltavex.mobile.android.desktop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.camera.OneClickCameraActivity;
import com.meltavex.mobile.android.chat.ChatSessionContentFragment;
import com.meltavex.mobile.android.chat.ChatCacheCleaner;
import com.meltavex.mobile.android.contact.ContactSyncInfoContentFragment;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.friends.AtFreqFriendsTools;
import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.lbs.BaseLocationImpl;
import com.meltavex.mobile.android.loginfree.register.ChangePasswordFragment;
import com.meltavex.mobile.android.loginfree.register.LoginStatusHelper;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.news.NewsConstant;
import com.meltavex.mobile.android.news.NewsContentFragment;
import com.meltavex.mobile.android.news.NewsPushService;
import com.meltavex.mobile.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.mobile.android.newsfeed.SepcialNewsFeedManager;
import com.meltavex.mobile.android.queue.QueueManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.service.UploadCrashLogService;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.service.uapp.AppHolder;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.BaseFragment;
import com.meltavex.mobile.android.ui.base.BaseFragmentActivity;
import com.meltavex.mobile.android.ui.base.FlipperLayout;
import com.meltavex.mobile.android.ui.base.FlipperLayout.OnOpenListener;
import com.meltavex.mobile.android.ui.base.FragementContainer;
import com.meltavex.mobile.android.ui.base.ProfileHeadView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.ui.emotion.EmotionTools;
import com.meltavex.mobile.android.ui.emotion.common.EmotionsTools;
import com.meltavex.mobile.android.ui.emotion.gifemotion.GifEmotionPool;
import com.meltavex.mobile.android.utils.FileTools;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.SharedPrefHelper;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.AdvertisementWebViewFragmentWithoutCookie;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.StartAppWebViewActivity;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonNum;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class DesktopActivity extends BaseFragmentActivity{

    /**
     * Request code handed to ChangePasswordFragment.start by the confirm dialog and by
     * openPasswordChange.
     */
    private static int REQUEST_CHANGE_PASSWORD = 48162;
    /**
     * Center fragment stack, built in onCreate before any push; the back chain asks its current
     * fragment first, and news badges reach only a FragementContainer on top of it.
     */
    public FlipperContentFragmentStack contentStack;
    /**
     * Side navigation list, bound in the first onStart and null until then; most badge setters
     * check it, while setListNewFlag and the chat bubble paths rely on onStart having run.
     */
    DesktopList list;
    /**
     * Assigned only in onStart's first pass and in startNewsServices; restartApp and the logout
     * dialog call it, so both need one of those to have run first.
     */
    DesktopService service;
    private static String TAG = "DesktopActivity";
    public static boolean isPending;
    private boolean turnToGroup;
    private boolean createGroup;

    private ProfileHeadView profileHeadView;

    private BaseLocationImpl locationHelper;

    /**
     * Bundles the six count receivers (screen, news push, POI, chat, app center, recent photo);
     * onCreate registers each with its own filter and onDestroy unregisters the same six.
     */
    private CountBroadcastReceiver countReceiver;

    DesktopLayout layout;

    /** The sliding frame of the desktop; onStart binds it. */
    FlipperLayout flipperLayout;

    /**
     * Set true as the confirm or logout dialog is built; only the confirm dialog's cancel button
     * sets it back to false.
     */
    AtomicBoolean dialogShowing = new AtomicBoolean(false);

    /**
     * Created with the activity on the main thread, so it posts to the main looper; the news
     * callbacks use it to delay the badge update by 700 ms.
     */
    Handler handler = new Handler();

    /**
     * Broadcast actions matched by the receivers registered in onCreate; newsPushAction is also
     * sent by onCreate's worker thread and by onDestroy, each with its own from extra.
     */
    private static String newsPushAction = "com.meltavex.mobile.android.desktop.newspush";
    private static String poiAction = "com.meltavex.mobile.android.desktop.poiActivity";
    private static String chatAction = "com.meltavex.mobile.android.desktop.chat";
    private static String finishAction = "finish_desktop_activity";
    private static String appCenterCountAction = "com.meltavex.mobile.android.desktop.appCenter.count";
    private static String recentPhotoCountAction = "com.meltavex.mobile.android.desktop.recentPhoto.count";
    private static String rtPushAction = "com.meltavex.mobile.android.desktop.rtpush";
    private static int defaultNewsType = 256;

    /**
     * Latest chat count from the count handler or setChatBubble; it is stored even while a chat
     * session hides the list bubble, so updateChatBubble can show it later, and resetLocalState
     * zeroes it.
     */
    public static int chatBubbleCount;

    private boolean guideFlag;
    private ImageView backgroundView;

    private static String newsRequestTimeKey = "news_request_time";

    /**
     * Finishes the desktop when a finishAction broadcast arrives; onCreate registers it and
     * onDestroy unregisters it.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (finishAction.equals(intent.getAction())) {
                finish();
            }

        }
    };

    /**
     * News type ids sent with each getNewsList request; the response callbacks then sort the
     * returned types into friend news and unread totals.
     */
    private static String pushTypeIds = "16,17,18,19,26,27,28,36,129,142,166,167,168,170,171,172,173,174,175,196,197,256,216,217,501,502,537,543,100001,100002,100003,100004,100005,100040,100006,100007,100008,100009,100010,100011,100012,100013,100014,100015,100016,100017,100018,100019,100020,581,661,663,635,657,651";

    /**
     * Prefs file holding isfirstdesktop, which reads true until the guide overlay is dismissed and
     * then holds false.
     */
    private static String searchPrefsName = "searchshare";
    SharedPreferences searchPrefs;

    /**
     * Flipper head buttons, assigned by the DesktopActivity$FlipperHeadOnClickListener constructor
     * that the first onStart runs; bindBackButton dereferences backButton, so it needs that to
     * have happened.
     */
    ImageView backButton;
    ImageView shareButton;
    ImageView menuButton;
    ImageView searchButton;

    /**
     * Totals filled by the news-list callbacks; as fields rather than locals they keep what
     * earlier responses added, so each response adds on top of them.
     */
    int newsCount, unreadCount;

    /**
     * Last news count given to the center fragment; notifyNewsBubbleVisibility re-sends it with a
     * new visibility and resetLocalState zeroes it.
     */
    static int newsBubble;

    /**
     * Guide image laid over the whole window; each dismissal path removes it, clears its bitmap
     * and sets this field to null.
     */
    ImageView guideOverlay;

    /**
     * Shows the guide only when the decor root is a FrameLayout, setting guideShown so BACK
     * dismisses it before anything else; a tap also dismisses it. Either way isfirstdesktop
     * becomes false, so isFirstDesktop then returns false. With any other root nothing is added
     * and guideShown stays false.
     */
    private void initGuideOverlay(){
        guideOverlay = new ImageView(this);
        rootView = ((getWindow()).getDecorView()).getRootView();
        if(rootView instanceof FrameLayout){
            ((FrameLayout) rootView).addView(guideOverlay);
            guideShown = true;
            guideOverlay.setImageResource(R.drawable.desktop_guide);
            guideOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            guideOverlay.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    ((FrameLayout) rootView).removeView(guideOverlay);
                    guideShown = false;
                    // onCreate assigns searchPrefs, so it is set by the time the overlay can be
                    // tapped.
                    searchPrefs.edit().putBoolean("isfirstdesktop", false).commit();
                    // Dropping the bitmap and the field lets the guide image be collected after
                    // removal.
                    guideOverlay.setImageBitmap(null);
                    guideOverlay = null;
                }});
        }
    }

    /**
     * Decor root that initGuideOverlay added the overlay to; the back handlers remove the overlay
     * from it.
     */
    View rootView;
    /**
     * True only while the overlay is attached; every back handler checks it first and consumes
     * BACK to dismiss the overlay.
     */
    boolean guideShown = false;

    /**
     * Acts on a one-shot marker in MY_PREF: freshmen_relationbar_11 or lbsgroup_from_create_finish
     * refreshes the flipper, and the marker is reset to freshmen_relationbar_0 in every case, so
     * one write causes at most one refresh. onRestart calls it.
     */
    private void checkFreshmenRelation() {
        SharedPreferences mPr = 
            RenrenApplication.getInstance().getSharedPreferences("MY_PREF", 0);
        String updateFrom = mPr.getString("freshmen_relationbar", "freshmen_relationbar_0");
        if(updateFrom.equals("freshmen_relationbar_11") || updateFrom.equals("lbsgroup_from_create_finish")){
            refreshFlipperLayout();
        }
        mPr.edit().putString("freshmen_relationbar", "freshmen_relationbar_0").commit();
    }

    /**
     * Same session check and startup batch as onStart's first pass, without the crash log upload:
     * a session-key or SSO-key failure extra logs out and finishes, otherwise six requests go out
     * in one batch, the push service starts and the pull service stops. profileHeadView must be
     * bound, since one request comes from it.
     */
    private void startNewsServices() {
        VarComponent.setCurrentActivity(this);
        service = new DesktopService(this);
        Intent results = getIntent();
        // The session-key failure logs out with no intent; the SSO failure passes the launching
        // intent to logout.
        if (results.getBooleanExtra("is_session_key_failure", false)) {
            service.logout((Intent) null);
            finish();
        }else if(results.getBooleanExtra("is_sso_verify_key_failure", false)){
            service.logout(results);
            finish();
        } else {
            getSharedPreferences("setting", Context.MODE_PRIVATE);
            // Slots in order: update check, device info, app count, recent photo count, profile
            // cover, news list; batchRun sends them together.
            INetRequest[] requests = new INetRequest[6];
            requests[0] = service.checkUpdate(this);
            requests[1] = service.requestDeviceInfo();
            requests[2] = ServiceProvider.getAppCount(new INetResponse(){
                @Override
                public void onResponse(INetRequest request,
                        JsonValue response) {
                    // A null or non-object response, or one handleErrorCode rejects, leaves the
                    // web count as it was.
                    if (response != null && response instanceof JsonObject) {
                        JsonObject eventResponse = (JsonObject) response;
                        if(Methods.handleErrorCode(eventResponse, false)){
                            final int count = (int) (eventResponse.getNum("count"));
                            // runOnUiThread puts the list update on the UI thread whichever thread
                            // delivers the response.
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    if(list != null){
                                        list.setWebCount(count);
                                    }
                                }});
                        }
                    }
                }}, true);
            // The photo count request carries Variables.lastUpdateTime, the uid that the account
            // loading fills from the default account.
            requests[3] = ServiceProvider.getRecentPhotoCount(new INetResponse(){
                @Override
                public void onResponse(INetRequest request,
                        JsonValue response) {
                    if (response != null && response instanceof JsonObject) {
                        JsonObject eventResponse = (JsonObject) response;
                        if(Methods.handleErrorCode(eventResponse, false)){
                            final int count = (int) (eventResponse.getNum("count"));
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    if(list != null){
                                        list.setPhotosCount(count);
                                    }
                                }});
                        }
                    }
                }}, true, Variables.lastUpdateTime);
            // The profile head builds its own cover request, so profileHeadView must not be null
            // here.
            requests[4] = profileHeadView.loadProfileCover(this);
            // Stored news id, 0 before any response; the callback saves the first item's first id
            // under the same key, so the next request starts from there.
            final long newsTime = SharedPrefHelper.getLong(newsRequestTimeKey, 0);
            requests[5] = ServiceProvider.getNewsList(new INetResponse(){

                @Override
                public void onResponse(INetRequest request,
                        JsonValue response) {
                    final int count;
                    // instanceof is false for null, so a null response changes nothing.
                    if (response instanceof JsonObject) {
                        JsonObject eventResponse = (JsonObject) response;
                        if(Methods.handleRequestError(request, eventResponse)){
                            JsonArray newsList = eventResponse.getJsonArray("news_list");
                            // A missing news_list returns before any totals change.
                            if(newsList == null){
                                return;
                            }
                            // The push service handles the whole list before it is counted here.
                            NewsPushService.handleNewsList(newsList, RenrenApplication.getInstance(),true);
                            if (newsList != null && newsList.size() > 0) {
                                for (int i = 0; i < newsList.size(); i++) {
                                    JsonObject jsonObject = (JsonObject)newsList.get(i);
                                    int type = (int)jsonObject.getNum("type");

                                    // Only item 0's first id is saved, so the order the server
                                    // returns decides the stored position.
                                    if (i == 0) {
                                        JsonArray addedArray = jsonObject.getJsonArray("id");
                                        if (addedArray != null && addedArray.size() > 0) {
                                            JsonNum idAdded = (JsonNum)addedArray.get(0);
                                            SharedPrefHelper.putLong(newsRequestTimeKey, new Long(idAdded.getValue()).longValue());
                                        }
                                    }
                                    // Types 256 and 581 count as friend news, 661 and 663 count as
                                    // neither, and every other type counts as unread; for types
                                    // [256, 100, 661, 657] newsCount grows by 1 and unreadCount by
                                    // 2.
                                    if (type != 256 && type != 581) {
                                        if (type != 661 && type != 663) {
                                            unreadCount++;
                                        }
                                    } else {
                                        newsCount++;
                                    }
                                    // Independently of that split, types above 300000 and types
                                    // 651, 543 and 657 also raise the unread message count and set
                                    // the news click key; 657 in the example counts both ways.
                                    if (type > 300000 || type == 651 || type == 651 || type == 543 || type == 657) {
                                        Variables.unreadMessageCount++;
                                        NewsContentFragment.saveClickKey(true);
                                    }
                                }
                            }
                        }
                        // These updates sit outside the handleRequestError check, so they run for
                        // any object response and add the current field totals.
                        Variables.pageIndex = Variables.pageIndex + unreadCount;
                        Variables.unreadChatCount = Variables.unreadChatCount + unreadCount;
                        // unreadFriendCount is replaced, not added to, while the saved friend
                        // count grows by it when it is positive.
                        Variables.unreadFriendCount = newsCount;
                        if (Variables.unreadFriendCount > 0) {
                            NewsContentFragment.saveFriendCount(Variables.unreadFriendCount + NewsContentFragment.getSavedFriendCount());
                        }
                        NewsContentFragment.countUnreadNews(DesktopActivity.this);
                        // Badge total read after countUnreadNews: with pageIndex 0 before,
                        // unreadCount 2 and newsCount 1 it is 2 + 1 = 3, if countUnreadNews leaves
                        // both values alone.
                        count = Variables.pageIndex + Variables.unreadFriendCount;
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                // After 700 ms on the main handler, newsBubble takes the count and
                                // the current fragment is updated only if it is a
                                // FragementContainer; a count of 0 hides the badge.
                                handler.postDelayed(new Runnable(){

                                    @Override
                                    public void run() {
                                        newsBubble = count;
                                        boolean isShowNewsBubble = count > 0;
                                        BaseFragment contentFragment = contentStack.getCurrentFragment();
                                        if (contentFragment != null && (contentFragment instanceof FragementContainer)) {
                                            ((FragementContainer) contentFragment).setNewsCount(isShowNewsBubble, newsBubble);
                                        }
                                    }
                                }, 700);
                            }});
                    }
                }
            }, newsTime, pushTypeIds, 1, true);
            // Sends all six requests as one batch.
            ServiceProvider.batchRun(requests);
            // 启动消息接收service
            Intent newsIntent = new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(getPackageName());
            startService(newsIntent);
            // Stops the pull service that the confirm dialog starts after clearing is_login.
            Intent stopPullService = new Intent("com.meltavex.mobile.android.PullUnloginNewsService").setPackage(getPackageName());
            stopService(stopPullService);
        }
    }

    /**
     * Broadcasts the launcher's UNINSTALL_SHORTCUT action for the zhaoxiangcontent_shortcut name
     * with an intent to OneClickCameraActivity, the same broadcast onCreate sends while MY_PREF's
     * shortcut flag is true.
     */
    private void createShortcut() {
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.zhaoxiangcontent_shortcut));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClass(DesktopActivity.this, OneClickCameraActivity.class);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcutIntent);
    }

    /**
     * Creates the location helper on first use (saved prefs, location on, cache check on) and
     * resumes it on every call; onStart repeats this inline and onStop stops locating.
     */
    private void startLocation() {
        if(locationHelper == null){
            locationHelper = new BaseLocationImpl(context);
            this.locationHelper.loadPrefs();
            this.locationHelper.setMode(false, false);
            this.locationHelper.setLocationEnabled(true);
            this.locationHelper.setCacheCheck(true);
        }
        locationHelper.resume();
    }

    /**
     * 判断是否为第一次进入Desktop
     */
    private boolean isFirstDesktop() {
        // Also assigns searchPrefs; isfirstdesktop defaults to true until the guide overlay is
        // dismissed.
        searchPrefs = this.getSharedPreferences(searchPrefsName, Context.MODE_PRIVATE);
        boolean isfirst = searchPrefs.getBoolean("isfirstdesktop", true);
        return isfirst;
    }

    /**
     * Fills the shared Variables account fields from stored accounts only while no session key is
     * loaded; onResume runs the same logic inline.
     */
    private void loadAccountSession() {
        if (TextUtils.isEmpty(Variables.sessionKey)) {
            AccountDAO dao;
            try {
                // On a missing DAO the exception is printed and configJson keeps its old value, so
                // an earlier load can still be used.
                dao = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
                Variables.configJson = dao.getUserInfo(DesktopActivity.this);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }
            if (Variables.configJson != null) {
                String[] accounts = Variables.configJson.keys();
                // Only accounts with isdefault "1" are used, and each field is filled only while
                // empty: with two default accounts the first one visited sets the fields, the
                // second only fills gaps, and setAccount runs for both.
                for (String key : accounts) {
                    JsonObject account = Variables.configJson.getJsonObject(key);
                    if ("1".equals(account.getString("isdefault"))) {
                        // 0L marks an unset uid.
                        if (Variables.lastUpdateTime == 0L) {
                            Variables.lastUpdateTime = account.getNum("uid");
                        }
                        if (TextUtils.isEmpty(Variables.cachedTitle)) {
                            Variables.cachedTitle = account.getString("account");
                        }
                        if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
                            Variables.cachedSubtitle = account.getString("pwd");
                        }
                        if (TextUtils.isEmpty(Variables.sessionKey)) {
                            Variables.sessionKey = account.getString("ticket");
                        }
                        if (TextUtils.isEmpty(Variables.cachedText)) {
                            Variables.cachedText = account.getString("name");
                        }
                        if (TextUtils.isEmpty(Variables.cachedUrl)) {
                            Variables.cachedUrl = account.getString("head_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushChannel)) {
                            Variables.pushChannel = account.getString("vip_icon_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushToken)) {
                            Variables.pushToken = account.getString("vip_url");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
                            ServiceProvider.sessionKey = account.getString("sessionkey");
                        }
                        // The chat manager gets the name, uid and ServiceProvider.secretKey as
                        // they stand after the fills above.
                        TalkManager talkManager = TalkManager.INSTANCE;
                        talkManager.setAccount(RenrenApplication.getInstance(), Variables.cachedText,
                                Variables.lastUpdateTime,
                                ServiceProvider.secretKey);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desktop);
        // layout must be found before applyBackground, which sets its background drawable.
        layout = (DesktopLayout) findViewById(R.id.desktop_torn_layout);
        applyBackground();
        backgroundView = (ImageView)findViewById(R.id.background_view);
        // backgroundView is looked up just before, so the stack receives the view rather than
        // null.
        contentStack = new FlipperContentFragmentStack44(this, fragmentManager, backgroundView);
        // searchPrefs is set here so the guide dismissal paths can write to it.
        searchPrefs = getSharedPreferences(searchPrefsName, Context.MODE_PRIVATE);

        Intent results = getIntent();
        Bundle args = new Bundle();
        // The default newsfeed container is pushed only when DesktopActivityManager reports no
        // pending selection; otherwise onCreate pushes nothing.
        if(DesktopActivityManager.getInstance().isNotPendingSelect()){
            String type = results.getStringExtra("newsfeed_type");
            // Without a newsfeed_type extra a fixed list of feed type ids is used; both branches
            // store the result under the same key.
            if(type == null){
                type = "102,103,104,107,110,501,502,504,601,701,709,1101,1104,2002,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038,8001,8002,8003,8004,8906,411,8197,8020,8022,8023,1209,1213,1215,1221,8199,8201,8905,1216";
                args.putString("newsfeed_type", type);
            }else{
                args.putString("newsfeed_type", type);
            }
            // Refresh is requested when the launching intent asks for it or
            // Variables.autoRefreshFeed is set.
            args.putBoolean("isRefresh", results.getBooleanExtra("isRefresh", false)||Variables.autoRefreshFeed);
            args.putString("currentTitle", "新鲜事");
            contentStack.pushFragment(FragementContainer.class, args, null);
            SepcialNewsFeedManager.maybeShowDialog(this);
        }

        SharedPreferences preferences = getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // Default true, set false after the broadcast, so the shortcut broadcast goes out once
        // until MY_PREF is cleared.
        boolean shortcut = preferences.getBoolean("shortcut", true);
        if (shortcut) {
            Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    getString(R.string.zhaoxiangcontent_shortcut));
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClass(DesktopActivity.this, OneClickCameraActivity.class);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            sendBroadcast(shortcutIntent);
            preferences.edit().putBoolean("shortcut", false).commit();
        }
        // Updates the desktop bubbles from the count broadcasts
        Handler countHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 0 refreshes the news badge, 1 sets the LBS count, 2 the chat count, 3 the
                // web count and 4 the photo count, each count taken from arg1; other codes are
                // ignored.
                switch (msg.what) {
                case 1:
                    // arg1 is shown only while CountBroadcastReceiver.lbsUpdateDue is set;
                    // otherwise the LBS bubble is forced to 0.
                    if (CountBroadcastReceiver.lbsUpdateDue) {
                        if (list != null) {
                            list.setLbsCount(msg.arg1);
                        }
                    } else {
                        if (list != null) {
                            list.setLbsCount(0);
                        }
                    }
                    break;
                case 0:
                    refreshNewsCount();
                    break;
                case 2:
                    boolean clearNotification = msg.getData().getBoolean("clear_chat_notification");
                    // The count is stored before the checks; the list bubble is left alone while a
                    // chat session is the current fragment and before onStart binds flipperLayout.
                    chatBubbleCount = msg.arg1;
                    if (flipperLayout != null && layout != null) {
                        BaseFragment contentFragment = contentStack.getCurrentFragment();
                        if (contentFragment != null && !(contentFragment instanceof ChatSessionContentFragment)) {
                            list.setChatCount(chatBubbleCount);
                        }
                    }
                    break;
                case 3:
                    if (list != null) {
                        list.setWebCount(msg.arg1);
                    }
                    break;
                case 4:
                    if (list != null) {
                        list.setPhotosCount(msg.arg1);
                    }
                    break;

                default:
                    break;
                }
            }
        };

        // Each receiver gets its own filter; onDestroy unregisters these six plus finishReceiver.
        IntentFilter countFilter = new IntentFilter();
        countFilter.addAction(Intent.ACTION_SCREEN_ON);
        countFilter.addAction(Intent.ACTION_SCREEN_OFF);
        countReceiver = new CountBroadcastReceiver(countHandler);
        this.registerReceiver(countReceiver.screenReceiver, countFilter);
        IntentFilter newsPushFilter = new IntentFilter(newsPushAction);
        this.registerReceiver(countReceiver.newsPushReceiver, newsPushFilter);
        IntentFilter poiFilter = new IntentFilter(poiAction);
        this.registerReceiver(countReceiver.poiReceiver, poiFilter);
        IntentFilter chatFilter = new IntentFilter(chatAction);
        this.registerReceiver(countReceiver.chatReceiver, chatFilter);
        IntentFilter closeFilter = new IntentFilter(finishAction);
        this.registerReceiver(finishReceiver, closeFilter);

        IntentFilter appCenterFilter = new IntentFilter(appCenterCountAction);

        this.registerReceiver(countReceiver.appCenterReceiver, appCenterFilter);
        IntentFilter recentPhotoFilter = new IntentFilter(recentPhotoCountAction);
        this.registerReceiver(countReceiver.recentPhotoReceiver, recentPhotoFilter);
        // Sent right after the chat receiver is registered, so it gets a first chatAction
        // broadcast.
        Intent networkIntent = new Intent(chatAction);
        this.sendBroadcast(networkIntent);
        // Off the UI thread: unread news is counted, a news push broadcast marked
        // from=news_push_service is posted to the application's main handler for one second later,
        // and cached GIFs are saved without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsContentFragment.countUnreadNews(DesktopActivity.this);
                final Intent newsIntent = new Intent();
                newsIntent.setAction(newsPushAction);
                newsIntent.setAction(newsPushAction);
                newsIntent.putExtra("from", "news_push_service");
                RenrenApplication.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RenrenApplication.getInstance().sendBroadcast(newsIntent);
                    }
                }, 1000);
                GifEmotionPool.getInstance().saveCachedGifs();
            }
        }).start();

        Intent intent = getIntent();
        turnToGroup = intent.getBooleanExtra("turn_to_group", false);
        intent.getBooleanExtra("create_group", false);
    }

    /**
     * Managed dialogs: Activity calls this on the first showDialog for an id and reuses the
     * result, so each builder and its listeners are created once per id. Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == CONFIRM_DIALOG_ID) {
            // Set when the dialog is built, which under managed dialogs is the first showing only.
            dialogShowing.set(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(DesktopActivity.this)
                    .setTitle(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.home_gone_pwd_prompt))
                    .setPositiveButton(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.common_confirm_dialog_message_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears the unread message count, then opens password change
                                    // with REQUEST_CHANGE_PASSWORD when logged in or restarts the
                                    // app otherwise; in both cases is_login is then set false, the
                                    // pull service started, the queue told and chat caches
                                    // cleaned.
                                    Variables.unreadMessageCount = 0;
                                    if(LoginStatusHelper.hasLoggedIn()){
                                        ChangePasswordFragment.start(DesktopActivity.this, true, true, REQUEST_CHANGE_PASSWORD);
                                    }else{
                                        restartApp();
                                    }
                                    SharedPreferences settings = PreferenceManager
                                            .getDefaultSharedPreferences(DesktopActivity.this);
                                    settings.edit().putBoolean("is_login", false).commit();
                                    Intent newsIntent = new Intent("com.meltavex.mobile.android.PullUnloginNewsService").setPackage(getPackageName());
                                    startService(newsIntent);
                                    QueueManager.getInstance().handleQueueClick(DesktopActivity.this, false);
                                    /**
                                     * Desc : 登出的时候清除聊天缓存
                                     */
                                    ChatCacheCleaner.clean();
                                }
                            }
                    )
                    .setNegativeButton(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.common_confirm_dialog_message_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialogShowing.set(false);
                                }
                            }
                    ).setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // BACK dismisses the dialog without running either button; other keys
                            // go to the default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dismissDialog(CONFIRM_DIALOG_ID);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
            dialog = builder.create();
        } else if (id == LOGOUT_DIALOG_ID) {
            dialogShowing.set(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(DesktopActivity.this)
                    .setTitle(RenrenApplication.getInstance().getString(R.string.logout_dialog_title))
                    .setPositiveButton(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.common_confirm_dialog_message_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops sound and notifications, dismisses, resets local state
                                    // and zeroes the message count before finishing; finish only
                                    // schedules the activity's end, so exitAndCleanUp still runs
                                    // after it.
                                    Methods.stopSoundIfPlaying();
                                    Methods.clearNotifications((Context)DesktopActivity.this);
                                    dismissDialog(LOGOUT_DIALOG_ID);
                                    resetLocalState();
                                    Variables.unreadMessageCount = 0;
                                    // 退出的时候。清楚所有人气表情/普通表情
                                    EmotionTools.clearCaches();
                                    DesktopActivity.this.finish();
                                    service.exitAndCleanUp();
                                }
                            })
                    .setNegativeButton(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.common_confirm_dialog_message_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dismissDialog(LOGOUT_DIALOG_ID);
                                }
                            });
            dialog = builder.create();
        } else if (id == HELP_DIALOG_ID) {
            // Help dialog with the inflated newsfeed_tips view; OK only closes it, as AlertDialog
            // buttons dismiss by default.
            View view = LayoutInflater.from(DesktopActivity.this).inflate(
                    R.layout.newsfeed_tips, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(DesktopActivity.this)
                    .setIcon(R.drawable.popup_dialog_warning_icon)
                    .setTitle("帮助")
                    .setView(view)
                    .setPositiveButton(
                            RenrenApplication.getInstance().getResources()
                                    .getString(R.string.common_confirm_dialog_message_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
            dialog = builder.create();
        }
        return dialog;
    }

    /**
     * Clears per-user state: the advertisement folder under the storage dir, the newsfeed list
     * state, every entry in the setback prefs (back_url and back_id among them, so applyBackground
     * falls back to the default image) and the news and chat bubble counts. The logout dialog and
     * restartApp call it.
     */
    final void resetLocalState() {
        FileTools.getInstance(DesktopActivity.this);
        String advertisementPath = FileTools.getStorageDir() + "/Renren/advertisement";
        FileTools.getInstance(this).deleteRecursively(advertisementPath);

        // 针对新鲜事列表的状态进行重置
        NewsfeedContentFragment.listState = 0;
        SharedPreferences mPr = getSharedPreferences("setback", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPr.edit();
        editor.clear();
        editor.commit();
        newsBubble = 0;
        chatBubbleCount = 0;
    }

    private static void emptyInit() {
    }

    private ViewGroup getContentView() {
        return (ViewGroup) getWindow().findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location helper only if onStart created it.
        if (locationHelper != null) {
            locationHelper.release();
        }
        // All unregisters share one try: a throw from any of them skips those after it and is
        // dropped, while detach below still runs.
        try {
            // Tells news push receivers from=news_all_cancel as the desktop goes away; onCreate's
            // worker sends the same action with from=news_push_service.
            Intent intent = new Intent();
            intent.setAction(newsPushAction);
            intent.putExtra("from", "news_all_cancel");
            sendBroadcast(intent);
            if (countReceiver != null) {
                unregisterReceiver(countReceiver.screenReceiver);
                unregisterReceiver(countReceiver.newsPushReceiver);
                unregisterReceiver(countReceiver.poiReceiver);
                unregisterReceiver(countReceiver.chatReceiver);
                unregisterReceiver(countReceiver.appCenterReceiver);
                unregisterReceiver(countReceiver.recentPhotoReceiver);
            }
            if(finishReceiver != null){
                unregisterReceiver(finishReceiver);
            }
            // The profile head's three receivers are unregistered here only when onStart bound the
            // head.
            if(profileHeadView != null){
                unregisterReceiver(profileHeadView.getHeadPhotoReceiver());
                unregisterReceiver(profileHeadView.getPhotoReceiver());
                unregisterReceiver(profileHeadView.getCoverReceiver());
            }
        } catch (Exception e) {
        }
        // Pairs with the attach in every onStart.
        DesktopActivityManager.getInstance().detach();
    }

    /**
     * BACK goes, in order, through the guide overlay, the current fragment's handleBackKey, the
     * flipper's own key handling, popping the stack when it holds more than one fragment, and the
     * logout dialog. Only the first three return true; a pop, the dialog and any other key return
     * false, and super.onKeyDown is never called. The head back buttons feed synthetic BACK events
     * here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // guideShown is set only after the overlay went into a FrameLayout root, so this
                // removes it and records the guide as seen.
                if(guideShown && rootView != null){
                    if(rootView instanceof FrameLayout){
                        ((FrameLayout) rootView).removeView(guideOverlay);
                        searchPrefs.edit().putBoolean("isfirstdesktop", false).commit();
                        guideShown = false;
                        guideOverlay.setImageBitmap(null);
                        guideOverlay = null;
                    }
                    return true;
                }
                // A fragment that handles BACK itself stops the chain here.
                BaseFragment currentFragment = contentStack.getCurrentFragment();
                if (currentFragment != null) {
                    if (currentFragment.handleBackKey()) {
                        return true;
                    }
                }
                if (flipperLayout.dispatchKeyEvent(event)) {
                    return true;
                } else if (contentStack.getStackSize() > 1) {
                    // (-100, -100, null) through handleActivityResult pops the stack, the same
                    // call popFragment makes.
                    contentStack.handleActivityResult(-100, -100, null);
                } else {
                    showDialog(LOGOUT_DIALOG_ID);
                }
                return false;
        }
        return false;
    }

    /**
     * Same BACK chain as onKeyDown written with early returns; it also returns false after a pop
     * or the dialog, and ignores other keys.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(guideShown && rootView != null){
                if(rootView instanceof FrameLayout){
                    ((FrameLayout) rootView).removeView(guideOverlay);
                    searchPrefs.edit().putBoolean("isfirstdesktop", false).commit();
                    guideShown = false;
                    guideOverlay.setImageBitmap(null);
                    guideOverlay = null;
                }
                return true;
            }
            if (contentStack.getCurrentFragment() != null && contentStack.getCurrentFragment().handleBackKey()) {
                return true;
            }
            if (flipperLayout.dispatchKeyEvent(event)) {
                return true;
            }
            if (contentStack.getStackSize() > 1) {
                contentStack.handleActivityResult(-100, -100, null);
            } else {
                showDialog(LOGOUT_DIALOG_ID);
            }
        }
        return false;
    }

    /**
     * Variant chain: after the overlay and the fragment, the flipper handles BACK only at index
     * -1001; there a deeper stack pops and a single fragment flips the flipper left instead of
     * asking to log out. At any other index BACK opens the logout dialog.
     */
    private boolean handleKeyDownCentered(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(guideShown && rootView != null){
                if(rootView instanceof FrameLayout){
                    ((FrameLayout) rootView).removeView(guideOverlay);
                    searchPrefs.edit().putBoolean("isfirstdesktop", false).commit();
                    guideShown = false;
                    guideOverlay.setImageBitmap(null);
                    guideOverlay = null;
                }
                return true;
            }
            if (contentStack.getCurrentFragment() != null && contentStack.getCurrentFragment().handleBackKey()) {
                return true;
            }
            if (flipperLayout.getCurrentIndex() == -1001) {
                if (flipperLayout.dispatchKeyEvent(event)) {
                    return true;
                }
                if (contentStack.getStackSize() > 1) {
                    contentStack.handleActivityResult(-100, -100, null);
                } else {
                    flipperLayout.flipToLeft();
                }
            } else {
                showDialog(LOGOUT_DIALOG_ID);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取当前屏幕的分辨率信息
        Variables.initScreenMetrics(this);
        // 初始化账号信息
        if (TextUtils.isEmpty(Variables.sessionKey)) {
            // Same account loading as loadAccountSession, skipped once a session key is present.
            AccountDAO dao;
            try {
                dao = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
                Variables.configJson = dao.getUserInfo(this);
            } catch (NotFoundDAOException e) {
                e.printStackTrace();
            }

            if (Variables.configJson != null) {
                String[] accounts = Variables.configJson.keys();
                for (String key : accounts) {
                    JsonObject account = Variables.configJson.getJsonObject(key);
                    if ("1".equals(account.getString("isdefault"))) {
                        if (Variables.lastUpdateTime == 0L) {
                            Variables.lastUpdateTime = account.getNum("uid");
                        }
                        if (TextUtils.isEmpty(Variables.cachedTitle)) {
                            Variables.cachedTitle = account.getString("account");
                        }
                        if (TextUtils.isEmpty(Variables.cachedSubtitle)) {
                            Variables.cachedSubtitle = account.getString("pwd");
                        }
                        if (TextUtils.isEmpty(Variables.sessionKey)) {
                            Variables.sessionKey = account.getString("ticket");
                        }
                        if (TextUtils.isEmpty(Variables.cachedText)) {
                            Variables.cachedText = account.getString("name");
                        }
                        if (TextUtils.isEmpty(Variables.cachedUrl)) {
                            Variables.cachedUrl = account.getString("head_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushChannel)) {
                            Variables.pushChannel = account.getString("vip_icon_url");
                        }
                        if (TextUtils.isEmpty(Variables.pushToken)) {
                            Variables.pushToken = account.getString("vip_url");
                        }
                        if (TextUtils.isEmpty(ServiceProvider.sessionKey)) {
                            ServiceProvider.sessionKey = account.getString("sessionkey");
                        }
                        TalkManager talkManager = TalkManager.INSTANCE;
                        talkManager.setAccount(RenrenApplication.getInstance(), Variables.cachedText,
                                Variables.lastUpdateTime,
                                ServiceProvider.secretKey);
                    }
                }
            }
        }
        // Emotion and @-friend data load on a worker thread, and resumePendingFragment is called
        // from that thread only after they finish.
        new Thread(new Runnable() {

            @Override
            public void run() {
                EmotionsTools.initEmotions(context);
                EmotionTools.loadEmotions(context); // the faces the feed and comments show, as a login's answer loads them
                EmotionsTools.refreshEmotions(context);
                //加载@频率好友关系数据库
                AtFreqFriendsTools.initAtFriendsData(getApplicationContext());
                EmotionTools.startInitialSync(getApplicationContext());
                DesktopActivityManager.getInstance().resumePendingFragment();
            }

        }).start();
        // onStart, which runs before every onResume, binds the head, so its image, VIP mark and
        // name are refreshed on each resume.
        if(profileHeadView != null){
            profileHeadView.setheadImage();
            profileHeadView.setVipImage();
            profileHeadView.setUserName();
        }
        searchPrefs = getSharedPreferences(searchPrefsName, Context.MODE_PRIVATE);
        searchPrefs.getBoolean("isfirstdesktop", true);

        if (turnToGroup) {
            turnToGroup = false;
        }
    }

    @Override
    protected void onRestart() {
        // restartFlag is set before super.onRestart and the rest runs after it; onRestart comes
        // between onStop and the next onStart, so flipperLayout from the earlier onStart is
        // already bound when checkFreshmenRelation may refresh it.
        NewsConstant.restartFlag = 1;
        super.onRestart();
        VarComponent.setCurrentActivity(this);
        DesktopActivityManager.getInstance().runPendingRefresh();
        checkFreshmenRelation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Lazy creation as in startLocation; onStop relies on this having run.
        if(locationHelper == null){
            locationHelper = new BaseLocationImpl(context);
            this.locationHelper.loadPrefs();
            this.locationHelper.setMode(false, false);
            this.locationHelper.setLocationEnabled(true);
            this.locationHelper.setCacheCheck(true);
        }
        locationHelper.resume();

        // Re-found only if onCreate left it null.
        if (layout == null) {
            layout = (DesktopLayout) findViewById(R.id.desktop_torn_layout);
        }
        // First onStart only: binds the flipper, makes the layout its scroll, right and open
        // listener, and creates the head listener; the null check keeps later starts from
        // rebinding.
        if (flipperLayout == null) {
            flipperLayout = (FlipperLayout) findViewById(R.id.desktop_flipper);
            flipperLayout.setOnFlipperScrollListener(layout);
            flipperLayout.setOnRightListener(layout);
            flipperLayout.setOnOpenListener(layout);
            // The head's camera, share and menu buttons keep the listener that its constructor registers.
            new DesktopActivity$FlipperHeadOnClickListener(this);
        }
        // First onStart only: binds the side list and routes app item clicks by holder.type.
        if(list == null){
            list = (DesktopList) findViewById(R.id.desktop_navi);
            list.setOnAppItemClickListener(new DesktopList$OnAppItemClickListener() {

                @Override
                public void onAppItemClick(AppHolder holder) {
                    // Type 1 shows an error toast for an empty package name, opens start_url in
                    // StartAppWebViewActivity if the package is installed, or else opens the
                    // download page; types 2 and 3 always open the download page; other types do
                    // nothing.
                    switch(holder.type){
                        case 1:{
                            PackageManager pm = getPackageManager();
                            Set<String> packages = new HashSet<String>();
                            // Installed package names are gathered on each click, so an app
                            // installed since the last click is found.
                            for (PackageInfo pinfo : pm.getInstalledPackages(0)) {
                                packages.add(pinfo.packageName);
                            }
                            if(holder.packageName == null || "".equals(holder.packageName)){
                                Methods.showToastOnUi(RenrenApplication.getInstance().getString(R.string.app_package_error_message), true,true);
                            }else if (packages.contains(holder.packageName)) {
                                Bundle b = new Bundle();
                                b.putString("start_url", holder.startUrl);
                                StartAppWebViewActivity.start(DesktopActivity.this, b);
                            } else{
                                openFragment(AppWebViewFragment.class, holder.downloadUrl);
                            }
                            break;
                        }
                        case 2:
                        case 3:{
                            openFragment(AppWebViewFragment.class, holder.downloadUrl);
                            break;
                        }
                    }
                }
            });
        }

        // Runs once per activity instance: binds the profile head's click listener, then the
        // session check and startup batch, so later starts do not resend these requests.
        if (profileHeadView == null) {
            profileHeadView = list.getProfileHead();
            profileHeadView.setOnClickListener(new DesktopActivity$ProfileHeadViewOnClickListener(this));
            VarComponent.setCurrentActivity(this);
            service = new DesktopService(this);

            Intent results = getIntent();
            // A failed session key logs out without an intent and a failed SSO key passes the
            // launching intent on; both finish the desktop.
            if (results.getBooleanExtra("is_session_key_failure", false)) {
                service.logout((Intent) null);
                finish();
            } else if(results.getBooleanExtra("is_sso_verify_key_failure", false)){
                service.logout(results);
                finish();
            } else {
                getSharedPreferences("setting", Context.MODE_PRIVATE);
                // Same six-slot batch as startNewsServices, filled in the same order.
                INetRequest[] requests = new INetRequest[6];
                requests[0] = service.checkUpdate(this);
                requests[1] = service.requestDeviceInfo();
                requests[2] = ServiceProvider.getAppCount(new INetResponse(){
                    @Override
                    public void onResponse(INetRequest request,
                            JsonValue response) {
                        if (response != null && response instanceof JsonObject) {
                            JsonObject eventResponse = (JsonObject) response;
                            if(Methods.handleErrorCode(eventResponse, false)){
                                // The count arrives as a number and is narrowed to int.
                                final int count = (int) (eventResponse.getNum("count"));
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(list != null){
                                            list.setWebCount(count);
                                        }
                                    }});
                            }
                        }
                    }}, true);
                requests[3] = ServiceProvider.getRecentPhotoCount(new INetResponse(){
                    @Override
                    public void onResponse(INetRequest request,
                            JsonValue response) {
                        if (response != null && response instanceof JsonObject) {
                            JsonObject eventResponse = (JsonObject) response;
                            if(Methods.handleErrorCode(eventResponse, false)){
                                final int count = (int) (eventResponse.getNum("count"));
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(list != null){
                                            list.setPhotosCount(count);
                                        }
                                    }});
                            }
                        }
                    }}, true, Variables.lastUpdateTime);
                // profileHeadView was bound a few lines above, so its cover request can fill slot
                // 4.
                requests[4] = profileHeadView.loadProfileCover(this);
                // Starts from the stored news id, 0 on first run.
                final long newsTime = SharedPrefHelper.getLong(newsRequestTimeKey, 0);
                requests[5] = ServiceProvider.getNewsList(new INetResponse(){

                    @Override
                    public void onResponse(INetRequest request,
                            JsonValue response) {
                        final int count;
                        if (response instanceof JsonObject) {
                            JsonObject eventResponse = (JsonObject) response;
                            if(Methods.handleRequestError(request, eventResponse)){
                                JsonArray newsList = eventResponse.getJsonArray("news_list");
                                if(newsList == null){
                                    return;
                                }
                                NewsPushService.handleNewsList(newsList, RenrenApplication.getInstance(),true);
                                if (newsList != null && newsList.size() > 0) {
                                    for (int i = 0; i < newsList.size(); i++) {
                                        JsonObject jsonObject = (JsonObject)newsList.get(i);
                                        int type = (int)jsonObject.getNum("type");
                                        // Saves item 0's first id as the next request's starting
                                        // point.
                                        if (i == 0) {
                                            JsonArray addedArray = jsonObject.getJsonArray("id");
                                            if (addedArray != null && addedArray.size() > 0) {
                                                JsonNum idAdded = (JsonNum)addedArray.get(0);
                                                SharedPrefHelper.putLong(newsRequestTimeKey, new Long(idAdded.getValue()).longValue());
                                            }
                                        }
                                        // Same split as in startNewsServices: 256 and 581 are
                                        // friend news, 661 and 663 are skipped, the rest are
                                        // unread.
                                        if (type != 256 && type != 581) {
                                            if (type != 661 && type != 663) {
                                                unreadCount++;
                                            }
                                        } else {
                                            newsCount++;
                                        }
                                        // Message-type items (above 300000, 651, 543, 657) also
                                        // raise the unread message count.
                                        if (type > 300000 || type == 651 || type == 651 || type == 543 || type == 657) {
                                            Variables.unreadMessageCount++;
                                            NewsContentFragment.saveClickKey(true);
                                        }
                                    }
                                }
                            }
                            // Runs for any object response, outside the error check, adding the
                            // field totals.
                            Variables.pageIndex += unreadCount;
                            Variables.unreadChatCount += unreadCount;

                            Variables.unreadFriendCount = newsCount;
                            if (Variables.unreadFriendCount > 0) {
                                NewsContentFragment.saveFriendCount(Variables.unreadFriendCount + NewsContentFragment.getSavedFriendCount());
                            }
                            NewsContentFragment.countUnreadNews(DesktopActivity.this);
                            // The badge total pageIndex + unreadFriendCount is read after
                            // countUnreadNews has run.
                            count = Variables.pageIndex + Variables.unreadFriendCount;
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    // Shown 700 ms later on the main handler, and only on a
                                    // FragementContainer current fragment.
                                    handler.postDelayed(new Runnable(){

                                        @Override
                                        public void run() {
                                            newsBubble = count;
                                            boolean isShowNewsBubble = count > 0;
                                            BaseFragment contentFragment = contentStack.getCurrentFragment();
                                            if (contentFragment != null && (contentFragment instanceof FragementContainer)) {
                                                ((FragementContainer) contentFragment).setNewsCount(isShowNewsBubble, newsBubble);
                                            }
                                        }
                                    }, 700);
                                }});
                        }
                    }
                }, newsTime, pushTypeIds, 1, true);
                ServiceProvider.batchRun(requests);
                // 启动消息接收service
                Intent newsIntent = new Intent("com.meltavex.mobile.android.NewsPushService").setPackage(getPackageName());
                startService(newsIntent);
                // Uploads the crash logs that CrashHandler wrote
                startService(new Intent(this, UploadCrashLogService.class));
                // The pull service is stopped once the push service is started.
                Intent stopPullService = new Intent("com.meltavex.mobile.android.PullUnloginNewsService").setPackage(getPackageName());
                stopService(stopPullService);
            }
        }
        // Runs on every onStart after the bindings above, so the manager gets the bound list; then
        // a pending selection is resumed and the delayed chat start called, in that order.
        DesktopActivityManager.getInstance().attach(this, list);
        DesktopActivityManager.getInstance().resumePendingSelection();
        DesktopActivityManager.getInstance().startChatDelayed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart runs before every onStop and creates locationHelper, so it is not null here.
        locationHelper.stopLocate();
        Methods.stopSoundIfPlaying();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The second menu re-lays itself out after a configuration change, when the list and its
        // menu exist.
        if(list != null && list.getSecondMenu() != null){
            list.getSecondMenu().refreshLayout();
        }
    }

    /**
     * Bubble updates reach only a FragementContainer current fragment; an empty stack or any other
     * fragment ignores them.
     */
    private void notifyFragmentBubble(boolean isShowNews, boolean isShowDot) {
        BaseFragment contentFragment = contentStack.getCurrentFragment();
        if(contentFragment != null && (contentFragment instanceof FragementContainer)){
            ((FragementContainer)contentFragment).setNewsBubbles(isShowNews, isShowDot);
        }
    }

    /**
     * newsBubble is stored even when no container is current; a count of 0 hides the badge.
     */
    private void showNewsBubble(int count) {
        newsBubble = count;
        boolean isShowNewsBubble = count > 0;
        BaseFragment contentFragment = contentStack.getCurrentFragment();
        if (contentFragment != null && (contentFragment instanceof FragementContainer)) {
            ((FragementContainer) contentFragment).setNewsCount(isShowNewsBubble, newsBubble);
        }
    }

    /**
     * Re-sends the stored newsBubble with the given visibility.
     */
    private void notifyNewsBubbleVisibility(boolean isShowNewsBubble) {
        BaseFragment contentFragment = contentStack.getCurrentFragment();
        if (contentFragment != null && (contentFragment instanceof FragementContainer)) {
            ((FragementContainer) contentFragment).setNewsCount(isShowNewsBubble, newsBubble);
        }
    }

    /**
     * With pageIndex at or above 0: a positive pageIndex + unreadFriendCount shows that number, a
     * zero total with unread messages shows the dot form, otherwise a 0 count; for pageIndex 0, no
     * friend news and 2 unread messages, setNewsBubbles(true, true) is used. A negative pageIndex
     * leaves the badge untouched. The count handler's code 0 calls it.
     */
    final public void refreshNewsCount(){
        BaseFragment contentFragment = contentStack.getCurrentFragment();
        if(contentFragment != null && (contentFragment instanceof FragementContainer)){
            if (Variables.pageIndex >= 0) {
                int count = Variables.pageIndex + Variables.unreadFriendCount;
                if (count > 0) {
                    ((FragementContainer)contentFragment).setNewsCount(true, count);
                } else if (Variables.unreadMessageCount > 0) {
                    ((FragementContainer)contentFragment).setNewsBubbles(true, true);
                } else {
                    ((FragementContainer)contentFragment).setNewsCount(true, 0);
                }
            }
        }
    }

    /**
     * Managed dialog ids for showDialog, dismissDialog and onCreateDialog.
     */
    private static int CONFIRM_DIALOG_ID = 1;
    private static int HELP_DIALOG_ID = 2;
    private static int LOGOUT_DIALOG_ID = 3;

    /**
     * A non-empty back_url is loaded twice, once for the window and once for the layout; with no
     * url a back_id above 10000 is used as a drawable resource id for both, and any other id, such
     * as the default 1, gives desktop_background. layout must be bound before this runs.
     */
    public final void applyBackground() {
        // 加载背景图片
        SharedPreferences mPr_Background = getSharedPreferences("setback", Context.MODE_PRIVATE);
        String path = mPr_Background.getString("back_url", "");
        int back_id = mPr_Background.getInt("back_id", 1);
        // 如果缓存地址是空的话，加载默认背景
        if (!"".equals(path)) {
            getWindow().setBackgroundDrawable(
                    ImageUtil.toDrawable(ImageUtil.loadBitmap(path)));
            layout.setBackgroundDrawable(
                    ImageUtil.toDrawable(ImageUtil.loadBitmap(path)));
        } else {
            if(back_id > 10000){
                getWindow().setBackgroundDrawableResource(back_id);
                layout.setBackgroundDrawable(getResources().getDrawable(back_id));
            }else{
                getWindow().setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.desktop_background));
                layout.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.desktop_background));
            }
        }
    }

    /**
     * Passes RESULT_OK to the stack whatever resultCode is; dispatchActivityResult passes the code
     * through. Both do nothing before onCreate builds the stack.
     */
    public final void forwardActivityResult(int requestCode, int resultCode, Intent data){
        if(contentStack != null){
            contentStack.handleActivityResult(requestCode, RESULT_OK, data);
        }
    }

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data){
        if(contentStack != null){
            contentStack.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wrapper over openFragmentWithArgs; pushes on top of the current stack without clearing it.
     */
    public final void pushFragment(Class contentClass, Bundle args, HashMap extraMap) {
        openFragmentWithArgs(contentClass, args, extraMap);
    }

    public final FlipperContentFragmentStack getFragmentStack() {
        return contentStack;
    }

    public final void openFragmentWithArgs(Class contentClass, Bundle args, HashMap extraMap) {
        contentStack.pushFragment(contentClass, args, extraMap);
    }

    /**
     * Pushes the advertisement page on top of the current stack, unlike openFragment, which clears
     * the stack first.
     */
    public final void openAdvertisement(String url){
        Bundle args = new Bundle();
        args.putString("advertisement_url", url);
        openFragmentWithArgs(AdvertisementWebViewFragmentWithoutCookie.class, args, null);
    }

    public final void onHomeRefresh() {
        refreshFlipperLayout();
    }

    /**
     * Re-finds the torn layout, stores it in the field and returns it.
     */
    public final DesktopLayout initLayout() {
        layout = (DesktopLayout) findViewById(R.id.desktop_torn_layout);
        return layout;
    }

    /**
     * Looks the flipper up by id rather than using the field, so it also works before onStart
     * binds flipperLayout; it flips to center only at index -1002 or -1000.
     */
    public final void refreshFlipperState() {
        FlipperLayout flipper = (FlipperLayout) findViewById(R.id.desktop_flipper);
        if (flipper != null
                && (flipper.getCurrentIndex() == -1002 || flipper.getCurrentIndex() == -1000)) {
            flipper.flipToCenter();
        }
    }

    /**
     * At index -1001 the menu is opened; the index is read again afterwards, so if openMenu leaves
     * it at -1002 the right side is closed in the same call.
     */
    public final void refreshFlipperLayout() {
        if (flipperLayout != null) {
            if (flipperLayout.getCurrentIndex() == -1001) {
                flipperLayout.openMenu();
            }
            if (flipperLayout.getCurrentIndex() == -1002) {
                flipperLayout.setRightOpen(false);
            }
        }
    }

    /**
     * Does nothing until onStart binds the flipper.
     */
    public final void collapseFlipper() {
        if (flipperLayout != null) {
            flipperLayout.flipToCenter();
        }
    }

    /**
     * False before the flipper is bound; true at index -1000 or -1002, the same indices
     * refreshFlipperState flips from.
     */
    public final boolean isFlipperIdle() {
        if (flipperLayout == null) {
            return false;
        } else {
            if (-1000 == flipperLayout.getCurrentIndex() ||
                    -1002 == flipperLayout.getCurrentIndex()) {
                return true;
            } else {
                return false;
            }
        }
    }

    // dismiss login dialog
    public final void dismissLoginDialog() {
        try {
            DesktopActivity.this.dismissDialog(CONFIRM_DIALOG_ID);
        } catch(Exception e) {
        }
    }

    /**
     * Pops the top fragment through the stack's (-100, -100, null) result call, as the back chain
     * does.
     */
    public final void popFragment(){
        contentStack.handleActivityResult(-100, -100, null);
    }

    public final void clearFragments() {
        contentStack.clearStack();
    }

    /**
     * Same choice as the confirm dialog's OK button: password change when logged in, otherwise a
     * restart.
     */
    private void openPasswordChange() {
        if(LoginStatusHelper.hasLoggedIn()){
            ChangePasswordFragment.start(DesktopActivity.this, true, true, REQUEST_CHANGE_PASSWORD);
        }else{
            restartApp();
        }
    }

    private ProfileHeadView getProfileHeadView() {
        return profileHeadView;
    }

    /**
     * Returns null before onCreate builds the stack.
     */
    private BaseFragment getCurrentFragment() {
        return contentStack != null ? contentStack.getCurrentFragment() : null;
    }

    public final FlipperContentFragmentStack getContentStack() {
        return contentStack;
    }

    /**
     * Builds the app count request whose callback sets the list's web count, like slot 2 of the
     * startup batch.
     */
    private INetRequest createCountRequest() {
        return ServiceProvider.getAppCount(new INetResponse(){
            @Override
            public void onResponse(INetRequest request,
                    JsonValue response) {
                if (response != null && response instanceof JsonObject) {
                    JsonObject eventResponse = (JsonObject) response;
                    if(Methods.handleErrorCode(eventResponse, false)){
                        final int count = (int) (eventResponse.getNum("count"));
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if(list != null){
                                    list.setWebCount(count);
                                }
                            }});
                    }
                }
            }}, true);
    }

    /**
     * Builds the recent photo count request for Variables.lastUpdateTime, like slot 3 of the
     * startup batch.
     */
    private INetRequest createUidRequest(){
      return ServiceProvider.getRecentPhotoCount(new INetResponse(){
          @Override
          public void onResponse(INetRequest request,
                  JsonValue response) {
              if (response != null && response instanceof JsonObject) {
                  JsonObject eventResponse = (JsonObject) response;
                  if(Methods.handleErrorCode(eventResponse, false)){
                      final int count = (int) (eventResponse.getNum("count"));
                      runOnUiThread(new Runnable(){
                          @Override
                          public void run() {
                              if(list != null){
                                  list.setPhotosCount(count);
                              }
                          }});
                  }
              }
          }}, true, Variables.lastUpdateTime);
    }

    private INetRequest createContactSyncCheck() {
        getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // OK opens ContactSyncInfoContentFragment through TerminalIndependenceActivity with htf
        // 582; cancel only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.desktop_contact_sync_dialog_title));
        builder.setMessage(getResources().getString(R.string.desktop_contact_sync_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.common_dialog_button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle args = new Bundle();
                args.putInt("htf", 582);
                TerminalIndependenceActivity.show(DesktopActivity.this, ContactSyncInfoContentFragment.class, null, args, true, false, -1);
            }
        }).setNegativeButton(getResources().getString(R.string.common_dialog_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The response handler is built but no request is sent with it
        new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        builder.create();
                        if (response instanceof JsonObject) {
                            JsonObject result = (JsonObject) response;
                            if (Methods.handleRequestError(request, result) && result.getNum("result") == 1L) {
                                getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getBoolean("isContactNoticeShow", true);
                            }
                        }
                    }
                });
            }
        };
        return null;
    }

    /**
     * Builds a news-list request from the stored news id with the same counting callback as the
     * startup batch.
     */
    private INetRequest createNewsRequest(boolean refresh) {
        final long newsTime = SharedPrefHelper.getLong(newsRequestTimeKey, 0);
        return ServiceProvider.getNewsList(new INetResponse(){

            @Override
            public void onResponse(INetRequest request,
                    JsonValue response) {
                final int count;
                if (response instanceof JsonObject) {
                    JsonObject eventResponse = (JsonObject) response;
                    if(Methods.handleRequestError(request, eventResponse)){
                        JsonArray newsList = eventResponse.getJsonArray("news_list");
                        if(newsList == null){
                            return;
                        }
                        NewsPushService.handleNewsList(newsList, RenrenApplication.getInstance(),true);
                        if (newsList != null && newsList.size() > 0) {
                            for (int i = 0; i < newsList.size(); i++) {
                                JsonObject jsonObject = (JsonObject)newsList.get(i);
                                int type = (int)jsonObject.getNum("type");
                                if (i == 0) {
                                    JsonArray addedArray = jsonObject.getJsonArray("id");
                                    if (addedArray != null && addedArray.size() > 0) {
                                        JsonNum idAdded = (JsonNum)addedArray.get(0);
                                        SharedPrefHelper.putLong(newsRequestTimeKey, new Long(idAdded.getValue()).longValue());
                                    }
                                }
                                if (type != 256 && type != 581) {
                                    if (type != 661 && type != 663) {
                                        unreadCount++;
                                    }
                                } else {
                                    newsCount++;
                                }
                                if (type > 300000 || type == 651 || type == 651 || type == 543 || type == 657) {
                                    Variables.unreadMessageCount++;
                                    NewsContentFragment.saveClickKey(true);
                                }
                            }
                        }
                    }
                    // As in the batch callbacks, these totals update for any object response.
                    Variables.pageIndex += unreadCount;
                    Variables.unreadChatCount += unreadCount;
                    Variables.unreadFriendCount = newsCount;
                    if (Variables.unreadFriendCount > 0) {
                        NewsContentFragment.saveFriendCount(Variables.unreadFriendCount + NewsContentFragment.getSavedFriendCount());
                    }
                    NewsContentFragment.countUnreadNews(DesktopActivity.this);
                    count = Variables.pageIndex + Variables.unreadFriendCount;
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            handler.postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    newsBubble = count;
                                    boolean isShowNewsBubble = count > 0;
                                    BaseFragment contentFragment = contentStack.getCurrentFragment();
                                    if (contentFragment != null && (contentFragment instanceof FragementContainer)) {
                                        ((FragementContainer) contentFragment).setNewsCount(isShowNewsBubble, newsBubble);
                                    }
                                }
                            }, 700);
                        }});
                }
            }
        }, newsTime, pushTypeIds, 1, true);
    }

    public static void staticInit() {
    }

    public static void staticReset() {
    }

    /**
     * Logs out, clears local state and relaunches the app's launcher activity with CLEAR_TOP; the
     * desktop ends itself, since the launcher activity has ended and CLEAR_TOP finds none to clear.
     */
    public final void restartApp(){
        // service must already be set by onStart's first pass; the user is logged out before local
        // state and bubble counts are cleared.
        Methods.stopSoundIfPlaying();
        Methods.clearNotifications((Context) DesktopActivity.this);
        Methods.applyRotationCompat(this);
        service.logout((Intent) null);
        resetLocalState();
        // The package's launch intent opens the start screen again; finish ends the desktop after
        // it is started.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Only code 1 restarts; any other code is ignored.
     */
    private void handleRestartRequest(int code) {
        if (1 == code) {
            restartApp();
        }
    }

    /**
     * Stores the count, then shows it on the list unless a chat session is current; a non-null
     * flipperLayout means onStart got as far as binding list too.
     */
    private void setChatBubble(int count,boolean clear){
        chatBubbleCount = count;
        if (flipperLayout != null && layout != null) {
            BaseFragment contentFragment = contentStack.getCurrentFragment();
            if (contentFragment != null
                    && !(contentFragment instanceof ChatSessionContentFragment)) {
                 list.setChatCount(chatBubbleCount);
                }
        }
    }

    /**
     * Re-shows the stored chatBubbleCount under the same conditions as setChatBubble.
     */
    private void updateChatBubble(){
        if (flipperLayout != null && layout != null) {
            BaseFragment contentFragment = contentStack.getCurrentFragment();
            if (contentFragment != null
                    && !(contentFragment instanceof ChatSessionContentFragment)) {
                 list.setChatCount(chatBubbleCount);
                }
        }
    }

    /**
     * The LBS, web and photo setters do nothing until onStart binds list.
     */
    private void setLbsCount(int count) {
        if (list != null) {
            list.setLbsCount(count);
        }
    }

    private void setWebCount(int count) {
        if (list != null) {
            list.setWebCount(count);
        }
    }

    private void setPhotosCount(int count) {
        if (list != null) {
            list.setPhotosCount(count);
        }
    }

    /**
     * Has no null check, so it needs list bound by onStart.
     */
    private void setListNewFlag(boolean show) {
        list.setSearchHighlight(show);
    }

    /**
     * Opens a download page in the center: if the current content is already an AppWebViewFragment
     * for the same URL the flipper just opens; otherwise the stack is cleared, the head reset and
     * the fragment launched by a one-shot open listener when openContent opens the flipper.
     */
    private void openFragment(Class contentClass, String downloadUrl) {
        final FlipperLayout flipper;
        flipper = (FlipperLayout) findViewById(R.id.desktop_flipper);
        final Bundle bundle = new Bundle();
        bundle.putString("download_url", downloadUrl);
        FragmentIntent intent = new FragmentIntent(contentClass, this, fragmentManager, bundle);
        BaseFragment contentFragment = intent.getContentFragment();
        if(contentFragment != null && contentFragment.getClass() == contentClass
                && contentClass == AppWebViewFragment.class){
            // The existing web view is found by R.id.web_view_fragment so its download URL can be
            // compared.
            AppWebViewFragment webView = (AppWebViewFragment) fragmentManager.findFragmentById(R.id.web_view_fragment);
            if(downloadUrl != null && downloadUrl.equals(webView.getDownloadUrl())){
                flipper.openContent();
                return;
            }
        }
        clearFragments();
        BaseFlipperHead head = (BaseFlipperHead)findViewById(R.id.base_flipper_head);
        head.reset();
        final FragmentIntent intent2 = intent;
        flipper.setOnOpenListener(new FlipperLayout.OnOpenListener() {
            @Override
            public void onOpen() {
                intent2.launch();
                // Removes itself after launching so later opens do not launch again.
                flipper.setOnOpenListener(null);
            }
        });
        flipper.openContent();
    }

    /**
     * backButton must already be assigned by the head listener that the first onStart creates; at
     * flipper index -1002 the button flips to center, otherwise it replays BACK.
     */
    public final void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flipperLayout.getCurrentIndex() == -1002) {
                    flipperLayout.flipToCenter();
                } else {
                    // Sends a synthetic BACK key-down through the normal back
                    // handling.
                    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(100L, 100L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
                }
            }
        });
    }

    public final DesktopList getList(){
        return list;
    }

    /**
     * The activity's fragment manager, the same one contentStack and FragmentIntent are given.
     */
    public final FragmentManager getFragmentManagerCompat() {
        return fragmentManager;
    }
}
