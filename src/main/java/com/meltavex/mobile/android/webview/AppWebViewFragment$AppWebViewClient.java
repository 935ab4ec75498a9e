/*
 * Drives the fragment's WebView through the portal login and turns APK links into background
 * downloads. The fragment's loginStep selects the behaviour. In step 1 the client waits for the
 * credentials login to move past the login page. In step 2 it falls back to step 1 when the saved
 * cookie lands on the login page. In step 3 the session is live, and links carrying "#optype=2"
 * launch an installed app. Links containing ".apk" are enqueued with the fragment's download
 * manager, and the shared downloadedApks list stops the same URL from being enqueued twice.
 * onReceivedError undoes a failed download.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.Login;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.util.regex.Matcher;

public class AppWebViewFragment$AppWebViewClient extends BaseWebViewFragment$RenRenWebViewClient {
    /**
     * Owning fragment; every flag, view and download field this client reads or writes lives on
     * it, so the fragment's own methods see the same state.
     */
    final AppWebViewFragment fragment;

    public AppWebViewFragment$AppWebViewClient(AppWebViewFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    /**
     * Returns true when external storage is mounted, after pointing fragment.downloadDir4 at the
     * storage root plus "/Portal/downloads" and creating that folder if it is absent. Otherwise it
     * shows a toast and returns false, and callers then enqueue nothing. The folder name matches
     * the "Portal/downloads/" subpath given to each download request.
     */
    private boolean ensureDownloadDir() {
        // The literal equals Environment.MEDIA_MOUNTED, so read-only or removed storage fails this
        // test.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            // Reassigned only when unset or different from the current external storage path.
            if (this.fragment.downloadDir4 == null || !this.fragment.downloadDir4.equals(new StringBuilder(String.valueOf(externalStorageDirectory.getPath())).append("/Portal/downloads").toString())) {
                this.fragment.downloadDir4 = externalStorageDirectory.getPath() + "/Portal/downloads";
            }
            externalStorageDirectory = new File(this.fragment.downloadDir4);
            if (!externalStorageDirectory.exists()) {
                externalStorageDirectory.mkdirs();
            }
            return true;
        }
        Methods.showToastOnUi(this.fragment.activity.getResources().getString(R.string.download_error_toast), false, true);
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The base handling runs first; the branches below only add to it.
        super.onPageFinished(webView, url);
        new StringBuilder("onPageFinished url is:").append(url);
        NetworkInfo activeNetworkInfo;
        int size;
        int i;
        Activity activity;
        // A step-1 page finishing on the login URL means the credentials login did not move on.
        // Offline, the bundled network page is shown; online, a toast is shown and the navigation
        // stack is emptied.
        if (this.fragment.loginStep == 1 && url.startsWith("https://login.portal.example/mlogin/auth/login?")) {
            activeNetworkInfo = ((ConnectivityManager) this.fragment.activity.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                this.fragment.loadingView.setVisibility(View.GONE);
                this.fragment.tabsLayout.setVisibility(View.VISIBLE);
                this.fragment.webView.setVisibility(View.VISIBLE);
                this.fragment.webView.loadUrl("file:///android_asset/web/network.html");
                return;
            }
            Methods.showToastOnUi(RenrenApplication.getInstance().getResources().getString(R.string.put_animal_failure_no_network), false, true);
            this.fragment.loadingView.setVisibility(View.GONE);
            // size is read once before popping, so every entry present now is popped. Activities
            // of the same class as the fragment's activity leave the stack but are not finished.
            // E.g. with entries Host, A and B, A and B are finished and Host keeps running.
            size = Variables.navigationStack.size();
            i = 0;
            while (i < size) {
                activity = (Activity) Variables.navigationStack.pop();
                if (activity.getClass() != this.fragment.activity.getClass()) {
                    activity.finish();
                }
                i++;
            }
        } else if (this.fragment.loginStep != 2 || !url.startsWith("https://login.portal.example/mlogin/auth/login?")) {
            this.fragment.pageTitle = this.fragment.webView.getTitle();
            BaseFlipperHead.Mode mode = this.fragment.getFlipperMode();
            if (TextUtils.isEmpty(url)) {
                mode.titleText = this.fragment.defaultTitle;
            } else {
                mode.titleText = this.fragment.pageTitle;
            }
            this.fragment.setFlipperMode(mode);
        } else if (this.fragment.loginStep == 2 && url.startsWith("https://login.portal.example/mlogin/auth/login?")) {
            activeNetworkInfo = ((ConnectivityManager) this.fragment.activity.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                this.fragment.loadingView.setVisibility(View.GONE);
                this.fragment.tabsLayout.setVisibility(View.VISIBLE);
                this.fragment.webView.setVisibility(View.VISIBLE);
                this.fragment.webView.loadUrl("file:///android_asset/web/network.html");
                return;
            }
            // loginStep must be 1 before configureWebSettings runs, because that method builds the
            // email/password URL only for step 1; in the other order it would reload the from= URL
            // again.
            this.fragment.loginStep = 1;
            this.fragment.webView.loadUrl(this.fragment.configureWebSettings());
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Only API level 13 gets the login-step handling in this method; on every other level only
        // APK links and the title are handled here.
        if (Build.VERSION.SDK_INT == 13) {
            if (TextUtils.isEmpty(url) || !url.contains(".apk")) {
                // The portal's mobile login page is replaced by the native login, and a successful
                // login reloads the access URL. Returning early skips super.onPageStarted for this
                // URL.
                if (!TextUtils.isEmpty(url) && url.startsWith("http://m.portal.example/login")) {
                    ServiceProvider.login(this.fragment.getActivity(), new Login.LoginStatusListener() {
                        @Override
                        public final void onLoginDismissed() {
                        }

                        @Override
                        public final void onLoginFailed(long errorCode, String warn, String msg) {
                        }

                        @Override
                        public final void onLoginSuccess() {
                            fragment.loadFallback();
                        }
                    });
                    return;
                } else if (this.fragment.loginStep == 1) {
                    // In step 1, any page other than the login URL means the credentials were
                    // accepted. initBackButton then saves the cookie, moves to step 3 and loads
                    // the access URL.
                    if (!url.startsWith("https://login.portal.example/mlogin/auth/login?")) {
                        this.fragment.initBackButton();
                    }
                    super.onPageStarted(webView, url, bitmap);
                    return;
                } else if (this.fragment.loginStep == 2) {
                    this.fragment.loginStep = 3;
                    this.fragment.loadingView.setVisibility(View.GONE);
                    this.fragment.webView.setVisibility(View.VISIBLE);
                    this.fragment.tabsLayout.setVisibility(View.VISIBLE);
                    this.fragment.webView.requestFocusFromTouch();
                    Matcher matcher = AppWebViewFragment.APK_URL_PATTERN.matcher(url);
                    if (matcher.find()) {
                        this.fragment.jsObject.startApp(matcher.group(), "", "", "", "");
                    } else if (url.startsWith("http://") && !this.fragment.redirectHandled) {
                        webView.loadUrl(url);
                        this.fragment.redirectHandled = true;
                    }
                } else if (this.fragment.loginStep == 3) {
                    Matcher matcher = AppWebViewFragment.APK_URL_PATTERN.matcher(url);
                    if (matcher.find()) {
                        this.fragment.jsObject.startApp(matcher.group(), "", "", "", "");
                    } else if (url.startsWith("http://") && !this.fragment.redirectHandled) {
                        webView.loadUrl(url);
                        this.fragment.redirectHandled = true;
                    }
                }
            } else {
                // If the storage check fails, the link is dropped with only the toast.
                if (ensureDownloadDir()) {
                    // The URL is accepted when it is the same reference as currentDownloadUrl or a
                    // different non-null string; it then becomes currentDownloadUrl.
                    if (this.fragment.currentDownloadUrl == url || (!url.equals(this.fragment.currentDownloadUrl) && url != null)) {
                        this.fragment.currentDownloadUrl = url;
                        if (this.fragment.currentDownloadUrl.indexOf(".apk") >= 0) {
                            if (this.fragment.apkFileName4 != null || !"".equals(this.fragment.apkFileName4)) {
                                this.fragment.apkFileName4 = "";
                            }
                            this.fragment.apkFileName4 = BaseWebViewFragment.getApkFileName(this.fragment.currentDownloadUrl);
                        }
                        // A request is enqueued only if the URL is not in downloadedApks and
                        // either no file exists at downloadDir4/apkFileName4 or isNetworkAvailable
                        // rejects the existing file. That call runs only when the file exists. It
                        // returns true (no new download) when a queued URL maps to the same file
                        // name, or when the file is a valid APK, whose installer it opens. It
                        // deletes an invalid file and returns false, so the link is downloaded
                        // again.
                        if ((!new File(new StringBuilder(String.valueOf(this.fragment.downloadDir4)).append("/").append(this.fragment.apkFileName4).toString()).exists() || !this.fragment.isNetworkAvailable()) && (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0 || !AppWebViewFragment.downloadedApks.contains(this.fragment.currentDownloadUrl))) {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.fragment.currentDownloadUrl));
                            request.setDownloadUri(Uri.parse(this.fragment.currentDownloadUrl));
                            request.setAllowedNetworkTypes(3);
                            request.setAllowedOverRoaming(true);
                            request.setShowRunningNotification(true);
                            request.setVisibleInDownloadsUi(true);
                            request.setTitle((CharSequence) ("Downloading:" + this.fragment.apkFileName4));
                            request.setDestinationSubPath("Portal/downloads/" + this.fragment.apkFileName4);
                            // The id is kept so onReceivedError can cancel this download.
                            // Recording the URL stops a repeat of the same link from being
                            // enqueued.
                            this.fragment.downloadId4 = this.fragment.downloadManager4.enqueue(request);
                            if (AppWebViewFragment.downloadedApks != null) {
                                AppWebViewFragment.downloadedApks.add(this.fragment.currentDownloadUrl);
                            }
                        }
                    }
                }
                // APK links never reach super.onPageStarted.
                return;
            }
        } else {
            // On other API levels the same download rules run for APK links, without the same-URL
            // test, and the method returns before calling super.
            if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
                if (ensureDownloadDir()) {
                    this.fragment.currentDownloadUrl = url;
                    if (this.fragment.currentDownloadUrl.indexOf(".apk") >= 0) {
                        if (this.fragment.apkFileName4 != null || !"".equals(this.fragment.apkFileName4)) {
                            this.fragment.apkFileName4 = "";
                        }
                        this.fragment.apkFileName4 = BaseWebViewFragment.getApkFileName(this.fragment.currentDownloadUrl);
                    }
                    if ((!new File(new StringBuilder(String.valueOf(this.fragment.downloadDir4)).append("/").append(this.fragment.apkFileName4).toString()).exists() || !this.fragment.isNetworkAvailable()) && (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0 || !AppWebViewFragment.downloadedApks.contains(this.fragment.currentDownloadUrl))) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.fragment.currentDownloadUrl));
                        request.setDownloadUri(Uri.parse(this.fragment.currentDownloadUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setShowRunningNotification(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setTitle((CharSequence) ("Downloading:" + this.fragment.apkFileName4));
                        request.setDestinationSubPath("Portal/downloads/" + this.fragment.apkFileName4);
                        this.fragment.downloadId4 = this.fragment.downloadManager4.enqueue(request);
                        if (AppWebViewFragment.downloadedApks != null) {
                            AppWebViewFragment.downloadedApks.add(this.fragment.currentDownloadUrl);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Non-APK pages only refresh the title here; login steps on these levels are handled
            // by shouldOverrideUrlLoading and onPageFinished.
            this.fragment.pageTitle = this.fragment.webView.getTitle();
            this.fragment.setTitle(this.fragment.pageTitle);
        }
        // Reached for API-13 pages that avoid the early returns and for every non-APK page on
        // other levels.
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The WebViewClient ERROR_* codes are negative. Cleanup runs only after a download was
        // enqueued (downloadId4 starts at -1) and only for the current download URL. The partial
        // file is deleted, the download is removed and the URL leaves downloadedApks, so opening
        // the link later enqueues it again.
        if (errorCode < 0 && this.fragment.apkFileName4 != null && this.fragment.downloadId4 > 0
                && TextUtils.equals(failingUrl, this.fragment.currentDownloadUrl)) {
            String path = new StringBuilder(String.valueOf(this.fragment.downloadDir4)).append("/").append(this.fragment.apkFileName4).toString();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            Methods.showToastOnUi(this.fragment.activity.getResources().getString(R.string.download_tips_toast), false, true);
            this.fragment.downloadManager4.remove(this.fragment.downloadId4);
            if (AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size() > 0) {
                AppWebViewFragment.downloadedApks.remove(this.fragment.currentDownloadUrl);
            }
        }
        // The base client always sees the error, whether or not a download was cleaned up.
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        new StringBuilder("shouldOverrideUrlLoading url is:").append(url);
        // Set before anything else, so onPageStarted never reloads a URL that came through here.
        this.fragment.redirectHandled = true;
        if (TextUtils.isEmpty(url) || !url.contains(".apk")) {
            // Pages other than the portal's mobile login page refresh the title and then follow
            // the login step.
            if (TextUtils.isEmpty(url) || !url.startsWith("http://m.portal.example/login")) {
                this.fragment.pageTitle = this.fragment.webView.getTitle();
                this.fragment.setTitle(this.fragment.pageTitle);
                // In step 1 the login URL itself is left alone here, and because the method
                // returns true it is not loaded either.
                if (this.fragment.loginStep == 1) {
                    if (!url.startsWith("https://login.portal.example/mlogin/auth/login?")) {
                        this.fragment.initBackButton();
                    }
                } else if (this.fragment.loginStep == 2) {
                    this.fragment.loginStep = 3;
                    this.fragment.loadingView.setVisibility(View.GONE);
                    this.fragment.webView.setVisibility(View.VISIBLE);
                    this.fragment.tabsLayout.setVisibility(View.VISIBLE);
                    this.fragment.webView.requestFocusFromTouch();
                    Matcher matcher = AppWebViewFragment.APK_URL_PATTERN.matcher(url);
                    if (matcher.find()) {
                        this.fragment.jsObject.startApp(matcher.group(), "", "", "", "");
                    } else {
                        // Ordinary links go to the base client; its return value is ignored.
                        super.shouldOverrideUrlLoading(webView, url);
                    }
                } else if (this.fragment.loginStep == 3) {
                    Matcher matcher = AppWebViewFragment.APK_URL_PATTERN.matcher(url);
                    if (matcher.find()) {
                        this.fragment.jsObject.startApp(matcher.group(), "", "", "", "");
                    } else {
                        super.shouldOverrideUrlLoading(webView, url);
                    }
                }
            } else {
                // Same native login as in onPageStarted; success reloads the access URL.
                ServiceProvider.login(this.fragment.getActivity(), new Login.LoginStatusListener() {
                    @Override
                    public final void onLoginDismissed() {
                    }

                    @Override
                    public final void onLoginFailed(long errorCode, String warn, String msg) {
                    }

                    @Override
                    public final void onLoginSuccess() {
                        fragment.loadFallback();
                    }
                });
            }
        } else if (ensureDownloadDir() && (this.fragment.currentDownloadUrl == url || (!url.equals(this.fragment.currentDownloadUrl) && url != null))) {
            this.fragment.currentDownloadUrl = url;
            if (this.fragment.currentDownloadUrl.indexOf(".apk") >= 0) {
                if (this.fragment.apkFileName4 != null || !"".equals(this.fragment.apkFileName4)) {
                    this.fragment.apkFileName4 = "";
                }
                this.fragment.apkFileName4 = BaseWebViewFragment.getApkFileName(this.fragment.currentDownloadUrl);
            }
            if ((!new File(new StringBuilder(String.valueOf(this.fragment.downloadDir4)).append("/").append(this.fragment.apkFileName4).toString()).exists() || !this.fragment.isNetworkAvailable()) && (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0 || !AppWebViewFragment.downloadedApks.contains(this.fragment.currentDownloadUrl))) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.fragment.currentDownloadUrl));
                request.setDownloadUri(Uri.parse(this.fragment.currentDownloadUrl));
                request.setAllowedNetworkTypes(3);
                request.setAllowedOverRoaming(true);
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                request.setTitle((CharSequence) ("Downloading:" + this.fragment.apkFileName4));
                request.setDestinationSubPath("Portal/downloads/" + this.fragment.apkFileName4);
                this.fragment.downloadId4 = this.fragment.downloadManager4.enqueue(request);
                if (AppWebViewFragment.downloadedApks != null) {
                    AppWebViewFragment.downloadedApks.add(this.fragment.currentDownloadUrl);
                }
            }
        }
        // Always true, so the WebView never loads a URL on its own from this callback. Navigation
        // happens only through explicit loadUrl calls such as those in initBackButton and
        // loadFallback.
        return true;
    }
}
