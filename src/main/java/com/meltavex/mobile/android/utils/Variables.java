/*
 * Holds process-wide app state in static fields: build and device identifiers, screen metrics,
 * session data, unread counters and assorted caches, read and written directly by other code.
 * initDeviceInfo fills identifiers from string resources, the package manager, telephony, Wi-Fi
 * and Google accounts, then initialises TalkManager with them. initScreenMetrics derives pixel
 * sizes and layout values from one activity's display metrics the first time it runs. clearSession
 * resets session fields and counters and resets TalkManager. No method here synchronises access,
 * and syncLock is never locked by this class itself.
 */
package com.meltavex.mobile.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatContentFragment;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.network.talk.TalkManager;
import com.meltavex.mobile.android.news.PushCommonNewsDataHolder;
import com.meltavex.mobile.android.news.SpecialAttentionFeedPushManager;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Variables {
    private ArrayList pendingItems;
    private LinkedList pendingQueue;

    public static int appBuildId;
    public static String appChannel;
    public static String appVersion;
    public static boolean autoRefreshFeed = true;
    private static Bitmap cachedBitmap;
    private static String cachedImagePath;
    public static String cachedSubtitle;
    public static String cachedText;
    public static String cachedTitle;
    public static String cachedUrl;
    public static ChatContentFragment.ChatStateHolder chatState;
    public static int clientId;
    public static float scaledDensity;
    public static Boolean featureEnabled;
    public static Boolean featureChecked;
    public static int appPlatformId;
    private static long maxCacheBytes = 255000000L;
    public static int dimen220Px;
    public static String deviceId;
    public static int avatarSize;
    public static int photoWidth;
    public static int photoHeight;
    public static int screenPixels;
    public static int screenWidth;
    public static int screenHeight;
    private static int landscapeMenuWidth = 100;
    public static double scaleRatio;
    public static int statusBarHeight;
    public static int navBarHeight;
    public static Object syncLock = new Object();
    public static boolean isDebugMode;
    public static boolean isSessionValid;
    public static boolean isTalkConnected;
    public static String lastAccountName;
    public static String macAddress;
    private static String lastLoginName;
    private static String lastLocale;
    /**
     * Starts at -1 and is put back to -1 by clearSession.
     */
    public static int pendingCode = -1;
    private static int pendingTaskCount;
    public static int pageIndex;
    public static Bitmap defaultAvatar = null;
    public static JsonObject configJson;
    public static int loadingState = 0;
    private static int retryCount;
    public static String screenSizeText = "";
    public static String sessionKey;
    public static String sessionToken = "";
    private static boolean pendingFlag;
    public static LinkedList recentItems = new LinkedList<>();
    private static boolean isNetworkReady;
    public static Map pendingRequests = new HashMap<>();
    public static Bundle savedState;
    public static String currentTab;
    public static String pendingTaskCountLabel = "";
    public static int selectedIndex;
    private static String networkPageUrl = "file:///android_asset/web/network.html";
    public static int tabIndex;
    private static int unreadNewsCount;
    public static int unreadMessageCount;
    /**
     * Matches the portrait width that initScreenMetrics writes into menuWidth; landscapeMenuWidth
     * likewise matches the landscape value of 100.
     */
    private static int portraitMenuWidth = 290;
    public static long lastUpdateTime;
    public static Toast toast;

    public static boolean isFirstRun = false;

    /**
     * Resets page and request markers, unread counters, cached texts, the session key and
     * ServiceProvider's session ticket, then resets TalkManager. defaultAvatar becomes null and
     * stays null until initDeviceInfo runs again. Device info, screen metrics, push fields,
     * historyList, sessionMap and navigationStack are left as they are.
     */
    public static void clearSession() {
        pageIndex = 0;
        lastRequestId = -1L;
        lastCacheKey = "";
        recentItems.clear();
        unreadChatCount = 0;
        unreadFriendCount = 0;
        unreadNotifyCount = 0;
        unreadFeedCount = 0;
        unreadMessageCount = 0;
        sessionCache.clear();
        defaultAvatar = null;
        loadingState = 0;
        lastUpdateTime = 0;
        cachedText = "";
        cachedTitle = "";
        cachedSubtitle = "";
        sessionKey = "";
        pendingCode = -1;
        ServiceProvider.sessionTicket = "";
        sessionCache.clear();
        TalkManager.INSTANCE.reset();
    }

    /**
     * Does nothing for a null context; otherwise reads resources and system services through
     * RenrenApplication's instance, not the passed context. Only NameNotFoundException is caught,
     * so a non-numeric platform_id, build_id or app_id resource throws NumberFormatException out
     * of here and leaves every later field unset. On platforms that enforce the phone-state
     * permission, getDeviceId and getLine1Number throw SecurityException without it, which also
     * propagates.
     */
    public static void initDeviceInfo(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            try {
                defaultAvatar = BitmapFactory.decodeResource(RenrenApplication.getInstance().getResources(),
                        R.drawable.profile_default_avatar);
                appPlatformId = Integer.parseInt(RenrenApplication.getInstance().getResources().getString(R.string.platform_id));
                appBuildId = Integer.parseInt(RenrenApplication.getInstance().getResources().getString(R.string.build_id));
                Integer.parseInt(RenrenApplication.getInstance().getResources().getString(R.string.debug_mode));
                clientId = Integer.parseInt(RenrenApplication.getInstance().getResources().getString(R.string.app_id));
                appChannel = RenrenApplication.getInstance().getResources().getString(R.string.app_channel);
                RenrenApplication.getInstance().getResources().getString(R.string.push_url);
                RenrenApplication.getInstance().getResources().getString(R.string.talk_url);
                // Throws NameNotFoundException if the package is not found; the fields set above
                // keep their new values.
                appVersion = packageManager.getPackageInfo(packageName, 0).versionName;
                TelephonyManager telephonyManager = (TelephonyManager) RenrenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
                simOperator = telephonyManager.getSimOperator();
                // Kept when the application, Wi-Fi service or connection info is missing, the same
                // fallback getMacAddress uses.
                String mac = "000000";
                if (RenrenApplication.getInstance() != null) {
                    WifiManager wifiManager = (WifiManager) RenrenApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        if (wifiInfo != null)
                            mac = wifiInfo.getMacAddress();
                    }
                }
                macAddress = mac;
                // deviceId falls back to the MAC string, which may be the placeholder default.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = macAddress;
                }
                // Must stay after clientId, appPlatformId and appVersion are assigned, since their
                // values are passed here; moved earlier it would receive 0 and null.
                TalkManager.INSTANCE.init(RenrenApplication.getInstance(), clientId, appPlatformId, appVersion, 23);
                phoneNumber = getPhoneNumber();
                Account[] accounts = AccountManager.get(RenrenApplication.getInstance()).getAccountsByType("com.google");
                for (int i = 0; i < accounts.length; i++) {
                    googleAccount = accounts[i].toString().trim();
                }
                if (accounts.length > 0) {
                    googleAccount = accounts[0].toString().trim();
                    googleAccount = googleAccount.split("=")[1].split(",")[0];
                } else {
                    googleAccount = null;
                }
                // Both display flags default to true when the user never set them.
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getInstance());
                showNewsfeedPhoto = settings.getBoolean("bt_show_newsfeed_photo", true);
                autoRefreshFeed = settings.getBoolean("bt_refresh_feed_automatically", true);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * density is 0 until the first call and acts as the guard, so only the first call computes
     * anything; a later rotation does not refresh these fields. Sizes use density-independent
     * units rounded by adding 0.5 before truncating: at density 2.0, dimen220Px is (int)(440.5) =
     * 440 and avatarSize, photoWidth and photoHeight are 300.
     */
    public static void initScreenMetrics(BaseActivity activity) {
        if (density == 0.0F && activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            density = displayMetrics.density;
            scaledDensity = displayMetrics.scaledDensity;
            int i = (int) (220.0F * density + 0.5F);
            dimen220Px = i;
            avatarSize = (int) (density * 150.0F + 0.5F);
            photoWidth = (int) (density * 150.0F + 0.5F);
            photoHeight = (int) (density * 150.0F + 0.5F);
            screenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            screenSizeText = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            // Width greater than height counts as landscape. Example: 720x1280 is portrait with
            // scaleRatio 800/720 ≈ 1.111; 1280x720 is landscape with scaleRatio 1280/1280 = 1.0.
            // The division is float, so a zero width yields Infinity rather than an exception.
            if (screenHeight < screenWidth) {
                isLandscape = true;
                menuWidth = 100;
                scaleRatio = 1280.0F / screenWidth;
                String warning = "擦！横竖屏切换宽度有问题:" + screenWidth;
            } else {
                isLandscape = false;
                menuWidth = 290;
                scaleRatio = 800.0F / screenWidth;
            }
            // Example: 480x800 gives exactly 384000 and counts as large; 480x640 gives 307200 and
            // does not.
            isLargeScreen = screenPixels < 384000 ? false : true;
        }
    }

    /**
     * Returns null when the line number is empty or unavailable. A number starting with +86 loses
     * those three characters, so +86123 becomes 123; other numbers are returned unchanged.
     */
    public static String getPhoneNumber()
    {
        String phone=null;
        TelephonyManager telephonyManager = (TelephonyManager)RenrenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        phone = telephonyManager.getLine1Number();
        if(!TextUtils.isEmpty(phone)){
            if (phone.startsWith("+86") && phone.contains("+86")) {
                phone = phone.subSequence(3, phone.length()).toString();
            }
            // Logged only when a non-empty number was found.
            Methods.logAction(String.valueOf(10402));
        } else {
            phone = null;
        }
        return phone;
    }

    /**
     * Returns the intrinsic pixel height of the platform's phone-call status drawable at the
     * current resources' density.
     */
    public static int getStatusIconHeight(){
        Drawable drawable = RenrenApplication.getInstance().getResources().getDrawable(android.R.drawable.stat_sys_phone_call);
        return drawable.getIntrinsicHeight();
    }

    /**
     * Returns the first Google account's name with the same parsing as initDeviceInfo, or null
     * when there are none. It also leaves the googleAccount field holding the first account's full
     * string form, not the parsed name.
     */
    private static String getGoogleAccount() {
        Account[] accounts = AccountManager.get(RenrenApplication.getInstance()).getAccountsByType("com.google");
        for (int i = 0; i < accounts.length; i++) {
            googleAccount = accounts[i].toString().trim();
        }
        if (accounts.length > 0) {
            googleAccount = accounts[0].toString().trim();
            // takes the account name out of the Account's string form
            return googleAccount.split("=")[1].split(",")[0];
        }
        return null;
    }

    /**
     * Returns the connection info's MAC address, or the placeholder when the application, Wi-Fi
     * service or connection info is missing.
     */
    private static String getMacAddress() {
        if (RenrenApplication.getInstance() != null) {
            WifiManager wifiManager = (WifiManager) RenrenApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getMacAddress();
                }
            }
        }
        return "000000";
    }

    /**
     * Same threshold as initScreenMetrics: 384000 pixels or more counts as large.
     */
    private static void updateLargeScreen() {
        isLargeScreen = screenPixels >= 384000;
    }

    public static boolean isStarted = false;
    /**
     * These unread counters start at 0 and clearSession sets them back to 0 together with
     * unreadMessageCount.
     */
    public static int unreadChatCount = 0;
    public static int unreadFriendCount = 0;
    public static int unreadNotifyCount = 0;
    public static int unreadFeedCount = 0;
    /**
     * lastRequestId and lastCacheKey are put back to these starting values by clearSession.
     */
    public static long lastRequestId = -1;
    public static String lastCacheKey = "";
    /**
     * Computed once when the class loads; String.hashCode is fixed by the language, so the value
     * is the same in every run.
     */
    public static final int clientTagHash = "renren_android_5.0".hashCode();
    public static PushCommonNewsDataHolder pushNewsHolder = new PushCommonNewsDataHolder();
    public static boolean isLandscape = false;
    /**
     * Reads portraitMenuWidth by simple name, which a static initialiser may do only for a field
     * declared earlier, so it starts at 290.
     */
    public static int menuWidth = portraitMenuWidth;
    public static boolean isLargeScreen;
    public static boolean showNewsfeedPhoto = true;
    public static String shareUrl = "";
    public static SpecialAttentionFeedPushManager specialAttentionManager = new SpecialAttentionFeedPushManager();
    public static boolean hasNewFeed = false;
    /**
     * Stays 0 until initScreenMetrics has run, and that method uses the 0 to detect its first
     * call.
     */
    public static float density;
    public static String phoneNumber = null;
    public static String simOperator;
    private static String googleAccount = null;
    public static long lastMessageId = -1;
    /**
     * Plain unsynchronised collections shared across the process; clearSession empties recentItems
     * and sessionCache but not these.
     */
    public static List historyList = new ArrayList();
    public static HashMap sessionCache = new HashMap();
    public static Map sessionMap = new HashMap();
    public static long lastFeedTime = 0;
    public static long lastPushTime = 0;
    public static Stack navigationStack = new Stack();
    /**
     * volatile makes a write from one thread visible to readers on other threads without locking.
     */
    public static volatile boolean isAppRunning = true;

    public static long lastAccessTime = 0;
    public static long lastSyncTime = 0;
    public static long lastCheckTime;
    public static String pushToken = "";
    public static String pushChannel = "";
    public static boolean isInitialized = false;
    public static String profileWebUrl;
    public static String searchKeyword;
    public static long location_ts;
    public static long lastNotifyTime;
    public static long lastLoadTime;
    public static boolean isPaused;
    public static boolean useViewWidthDelta;
    public static boolean openedFromPushGuide;
    public static boolean hdPhotoEnabled;
    public static String actionId;
    private static DesktopActivity desktop;

    /**
     * Holds a static reference to the activity until it is replaced or set to null.
     */
    public static void setDesktop(DesktopActivity activity) {
        desktop = activity;
    }

}
