/*
 * Hosts a WebView that signs in to the portal and then shows an app access page, and keeps the
 * login and download state its WebView client works on. createContentView picks the login step
 * from preferences (1 while the new-account flag is set, else 2), replays the saved cookie, hides
 * the WebView behind a loading view and installs the client and the JSObject. loadArguments sets
 * the first URL from configureWebSettings. The client later reaches step 3 through initBackButton,
 * which stores the session cookie and loads the URL from initReloadButton.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.Base64;
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AppWebViewFragment extends BaseWebViewFragment {
    // Login steps: first login with stored credentials, login with a saved cookie, logged in.
    private static final int STEP_NEW_LOGIN = 1;
    private static final int STEP_SAVED_LOGIN = 2;
    private static final int STEP_LOGGED_IN = 3;

    private static final String TAG = "AppWebViewFragment";

    // Package name of an installed app, marked by a following "#optype=2".
    static final Pattern APK_URL_PATTERN = Pattern.compile("[^/]*(?=#optype\\=2)");
    private static final String LOGIN_URL = "https://login.portal.example/mlogin/auth/login?";

    private static int sRequestCount;

    /**
     * From the "start_url" argument; used only when downloadUrl is empty.
     */
    private String startUrl;
    /**
     * From the "download_url" argument; takes precedence over startUrl.
     */
    private String downloadUrl;
    RenrenBaseTabsLayout tabsLayout;

    /**
     * -1 until a download is enqueued; onReceivedError acts only on ids above 0.
     */
    long downloadId4 = -1;
    String apkFileName4;
    /**
     * Set by the client's ensureDownloadDir before any existence check uses it.
     */
    String downloadDir4;
    String currentDownloadUrl;
    DownloadManager downloadManager4;
    /**
     * 1 = credentials login, 2 = saved-cookie login, 3 = logged in; written here and by the
     * client.
     */
    int loginStep;
    private boolean fromMore = false;
    RelativeLayout loadingView;
    String pageTitle;
    SharedPreferences prefs;
    /**
     * Read once in createContentView; initBackButton clears only the stored preference, not this
     * field.
     */
    boolean isNewAccountLogin;
    CookieManager cookieManager;
    private Handler handler;
    private  TextView titleView;
    /**
     * URLs already handed to the download manager. The list is static, so a URL enqueued from one
     * fragment is skipped by the others until onReceivedError removes it.
     */
    public static List downloadedApks = new ArrayList();
    AppWebViewFragment$JSObject jsObject = new AppWebViewFragment$JSObject(this);
    /**
     * Once true, the client stops reloading http pages itself in onPageStarted.
     */
    boolean redirectHandled = false;
    String defaultTitle = "";

    public AppWebViewFragment() {
        // The handler is created but not kept.
        new Handler();
    }

    /**
     * Completes a login. Loading stops first so the login page does not keep running. The cookie
     * is read while loginStep still holds 1 or 2, so it is taken for that step's login URL and
     * saved as oauth_cookie. A finished new-account login clears is_new_account_login, so later
     * starts use step 2.
     */
    void initBackButton() {
        this.webView.stopLoading();
        String cookie = this.cookieManager.getCookie(configureWebSettings());
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString("oauth_cookie", cookie);
        edit.commit();
        this.loginStep = 3;
        this.loadingView.setVisibility(View.GONE);
        this.webView.loadUrl(initReloadButton());
        this.tabsLayout.setVisibility(View.VISIBLE);
        this.webView.setVisibility(View.VISIBLE);
        this.webView.requestFocusFromTouch();
        if (this.isNewAccountLogin) {
            edit = this.prefs.edit();
            edit.putBoolean("is_new_account_login", false);
            edit.commit();
        }
    }

    /**
     * Precedence is downloadUrl, then startUrl, then the default access URL, with the session key,
     * client id and client info added.
     */
    final String initReloadButton() {
        String clientInfo = ServiceProvider.getClientInfo();
        if (this.downloadUrl == null || "".equals(this.downloadUrl)) {
            if (this.startUrl == null || "".equals(this.startUrl)) {
                String accessFormat = "http://apps.portal.example/access?sid=%s&os=2&appid=%d&access_version=1&os_version=%s";
                Object[] formatArgs = new Object[3];
                formatArgs[0] = Variables.sessionKey;
                formatArgs[1] = Integer.valueOf(Variables.clientId);
                formatArgs[2] = Build.VERSION.RELEASE;
                return String.format(accessFormat, formatArgs);
            } else if (this.startUrl.contains("?")) {
                StringBuilder formatBuilder = new StringBuilder();
                // The URL itself is the format string, so each % is doubled. E.g. "a%20b" becomes
                // "a%%20b", and String.format turns it back into "a%20b".
                formatBuilder.append(this.startUrl.replace("%", "%%"));
                formatBuilder.append("&client_info=%s&sid=%s&appid=%d");
                return String.format(formatBuilder.toString(), new Object[]{clientInfo, Variables.sessionKey, Integer.valueOf(Variables.clientId)});
            } else {
                return String.format(this.startUrl.replace("%", "%%") + "?client_info=%s&sid=%s&appid=%d", new Object[]{clientInfo, Variables.sessionKey, Integer.valueOf(Variables.clientId)});
            }
        } else if (this.downloadUrl.contains("?")) {
            StringBuilder formatBuilder = new StringBuilder();
            formatBuilder.append(this.downloadUrl.replace("%", "%%"));
            formatBuilder.append("&client_info=%s&sid=%s&appid=%d");
            return String.format(formatBuilder.toString(), new Object[]{clientInfo, Variables.sessionKey, Integer.valueOf(Variables.clientId)});
        } else {
            return String.format(this.downloadUrl.replace("%", "%%") + "?client_info=%s&sid=%s&appid=%d", new Object[]{clientInfo, Variables.sessionKey, Integer.valueOf(Variables.clientId)});
        }
    }

    /**
     * Builds the login URL for the current step. Step 1 fills the email and password parameters
     * from Variables.cachedTitle and Variables.cachedSubtitle. Any other step passes the access
     * URL from initReloadButton, Base64-encoded, after "from=.".
     */
    final String configureWebSettings() {
        String format;
        int step = this.loginStep;
        StringBuilder stepLog = new StringBuilder("mStep ");
        stepLog.append(this.loginStep);
        if (step == 1) {
            format = String.format("https://login.portal.example/mlogin/auth/login?email=%s&password=%s&password_type=md5", new Object[]{Variables.cachedTitle, Variables.cachedSubtitle});
            StringBuilder loadLog = new StringBuilder("loadUrl ");
            loadLog.append(format.toString());
        } else {
            format = "https://login.portal.example/mlogin/auth/login?from=.";
            String accessUrl = initReloadButton();
            StringBuilder urlBuilder = new StringBuilder(format);
            // Line breaks are stripped, and = and + become , and . respectively; e.g. "ab+c=="
            // turns into "ab.c,,". Base64 output has no %, so the argument-less String.format
            // below returns the text unchanged.
            urlBuilder.append(Base64.encodeToString(accessUrl.getBytes()).replace("\n", "").replace("\r", "").replace("=", ",").replace("+", "."));
            format = String.format(urlBuilder.toString());
        }
        return format;
    }

    /**
     * Inspects the file at downloadDir4/apkFileName4. A missing file gives false. If its name
     * matches the file name of any queued .apk URL, the answer is true, so no second download
     * starts. A valid APK opens the package installer, clears apkFileName4 and gives true. Any
     * other file is deleted and false is returned, so the caller downloads it again.
     */
    final boolean isNetworkAvailable() {
        StringBuilder sb = new StringBuilder(this.downloadDir4);
        sb.append("/");
        sb.append(this.apkFileName4);
        String path = sb.toString();
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (downloadedApks != null && downloadedApks.size() > 0) {
            for (int i = 0; i < downloadedApks.size(); i++) {
                String queuedUrl = (String) downloadedApks.get(i);
                if (!(queuedUrl == null || queuedUrl.indexOf(".apk") < 0)) {
                    String fileName = BaseWebViewFragment.getApkFileName(queuedUrl);
                    if (this.apkFileName4.compareTo(fileName) == 0) {
                        return true;
                    }
                }
            }
        }
        if (Methods.isValidApk(this.activity, path)) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://".concat(String.valueOf(path))), "application/vnd.android.package-archive");
            startActivity(intent);
            this.apkFileName4 = null;
            return true;
        }
        file.delete();
        return false;
    }

    @Override
    protected final void loadArguments() {
        // The URL depends on loginStep when this runs: the email/password login for step 1, the
        // from= login URL otherwise.
        this.url = configureWebSettings();
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getString yields null when "title" is absent, and that null becomes the
            // title.
            this.defaultTitle = arguments.getString("title");
        }
        BaseFlipperHead.ModeBuilder builder = new BaseFlipperHead.ModeBuilder().setHeadType(1).setRightButtonVisible(false).setLeftButtonVisible(false).setTitle(this.defaultTitle);
        BaseFlipperHead.Mode mode = builder.build();
        // When opened from "more", both the left action and the start control are hidden.
        if (!this.fromMore) {
            mode.showLeftAction = true;
        } else {
            mode.showLeftAction = false;
            mode.showStart = false;
        }
        return mode;
    }

    @Override
    public final void loadFallback() {
        // Called after a native login succeeds; reloads the access URL without changing loginStep.
        this.webView.loadUrl(initReloadButton());
    }

    public final String getStartUrl() {
        return this.startUrl;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.startUrl = arguments.getString("start_url");
            this.downloadUrl = arguments.getString("download_url");
            // Defaults to false when the argument is missing.
            this.fromMore = arguments.getBoolean("fromMore");
        }
        this.cookieManager = CookieManager.getInstance();
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int step;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // The flag defaults to true, so a first run starts with the credentials login (step 1).
        this.isNewAccountLogin = this.prefs.getBoolean("is_new_account_login", true);
        String savedCookie = this.prefs.getString("oauth_cookie", "");
        if (this.isNewAccountLogin) {
            step = 1;
        } else {
            step = 2;
        }
        // loginStep must be set before configureWebSettings below, because the saved cookie is
        // attached to that step's login URL.
        this.loginStep = step;
        // An empty saved cookie skips the replay. The sync manager is created before the cookie is
        // set and synced afterwards.
        if (!"".equals(savedCookie)) {
            CookieSyncManager.createInstance(this.activity);
            this.cookieManager.setCookie(configureWebSettings(), savedCookie);
            CookieSyncManager.getInstance().sync();
        }
        // The views below are looked up only after the base view is built.
        View view = super.createContentView(layoutInflater, viewGroup, bundle);
        this.loadingView = (RelativeLayout) this.rootLayout.findViewById(R.id.load_desk_over);
        this.rootLayout.findViewById(R.id.title_view);
        this.tabsLayout = (RenrenBaseTabsLayout) this.rootLayout.findViewById(R.id.id_top_tabs_layout);
        // The page stays hidden behind the loading view until the client finishes a login or the
        // offline page is shown.
        this.loadingView.setVisibility(View.VISIBLE);
        this.tabsLayout.setVisibility(View.GONE);
        if (this.webView != null) {
            this.webView.setVisibility(View.GONE);
            // Page script reaches jsObject as window.android.
            this.webView.addJavascriptInterface(this.jsObject, "android");
            this.webView.setWebViewClient(new AppWebViewFragment$AppWebViewClient(this));
            this.pageTitle = this.webView.getTitle();
        }
        // Must exist before any APK link reaches the client, which enqueues through it.
        this.downloadManager4 = new DownloadManager(this.activity.getContentResolver(), getActivity().getPackageName());
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.activity.getSystemService("connectivity")).getActiveNetworkInfo();
        // If the device is offline at start, the bundled network page is shown at once and the
        // views are revealed.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            this.loadingView.setVisibility(View.GONE);
            this.tabsLayout.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.VISIBLE);
            this.webView.loadUrl("file:///android_asset/web/network.html");
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
