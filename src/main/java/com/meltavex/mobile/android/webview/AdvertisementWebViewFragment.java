/*
 * Shows one advertisement page in a WebView only after the signed-in session's cookies have been
 * copied into the WebView's cookie store. onCreate reads the page address from the arguments, and
 * createContentView starts a chain of tasks when a network is active: BuildCookieTask, then
 * ShowAuthTokenWebTask, then StartLoadAppTask, then startLoadAdvertisement. A failed cookie fetch
 * shows a local network page instead, and a null cookie store sends the user back to
 * DesktopActivity. While browsing, links containing ".apk" are queued with DownloadManager rather
 * than loaded. AppWebViewFragment.downloadedApks is shared across fragments so the same file is
 * not queued twice.
 */
package com.meltavex.mobile.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import com.meltavex.mobile.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.providers.DownloadManager;
import com.meltavex.renren_account_manager.Config;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class AdvertisementWebViewFragment extends BaseWebViewFragment {

    public AdvertisementWebViewFragment() {
        new Handler();
    }

    private static final String LOGIN_AUTH_URL = "https://login.social.example/mlogin/auth/login?";

    private static int retryCount = 0;
    private static String TAG = "AdvertisementWebViewFragment";

    RelativeLayout loadingLayout;

    /** 下载相关*/
    DownloadManager downloadManager2;
    String downloadUrl;
    String apkFileName2;
    String downloadDir2;
    /**
     * Stays -1 until a download has been queued; onReceivedError only cancels a download when this
     * is positive.
     */
    long downloadId2 = -1;
    static final Pattern OPTYPE_PATTERN;

    private TextView titleView;

    private boolean pendingFlag;

    private Handler handler2;

    RenrenBaseTabsLayout tabsLayout;

    private BuildCookieTask buildCookieTask;
    ShowAuthTokenWebTask authTokenTask;
    CookieStore cookieStore;

    String pageTitle;
    String advertisementUrl;

    static {
        OPTYPE_PATTERN = Pattern.compile("[^/]*(?=#optype\\=2)");
    }

    /**
     * Clears the base class url, so the page this fragment shows always comes from
     * advertisementUrl.
     */
    @Override
    protected final void loadArguments() {
    	url = null;
    }

    @Override
    public final void loadFallback() {
        webView.loadUrl(advertisementUrl);
    }

    @Override
    public final BaseFlipperHead.Mode getFlipperMode() {
        return new BaseFlipperHead.ModeBuilder()
                .setMode(1)
                .setTitle("")
                .build();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (null != bundle) {
        	// Stays null when the argument is missing; every later load uses this field as it is.
        	advertisementUrl = bundle.getString("advertisement_url");
        	String traceMessage = "onCreate---" + advertisementUrl;
        	Config.trace();
        }
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.createContentView(inflater, container, savedInstanceState);

        // The custom client must be installed before the cookie chain starts, so that the first
        // advertisement load already goes through its download and title handling.
        if (null != webView) {

            AppWebViewClient appWebViewClient = new AppWebViewClient();
 
            webView.setWebViewClient(appWebViewClient);
            pageTitle = webView.getTitle();
        }

        downloadManager2 = new DownloadManager(activity.getContentResolver(), "com.meltavex.mobile.android");
        
        
        final NetworkInfo n = ((ConnectivityManager) activity
        		.getSystemService(Context.CONNECTIVITY_SERVICE))
        		.getActiveNetworkInfo();
        // With no active network, nothing is loaded and loadingLayout and tabsLayout stay
        // unassigned; startLoadAdvertisement and initReloadButton rely on them, and they are
        // reached only through the task started in this branch.
        if (n != null && n.isAvailable()) {
        	// 需要一个动画等待所有准备启动tabs bar的工作完成，包括Login
            loadingLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.loading_layout);
            rootLayout.findViewById(R.id.loading_anim);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            
            tabsLayout = (RenrenBaseTabsLayout) rootLayout.findViewById(R.id.tabs_layout);
            tabsLayout.setVisibility(View.GONE);
            
            // A new task is started only if none exists or the last one has finished, so repeated
            // calls never run two cookie fetches at once.
            if (null == buildCookieTask
        			|| buildCookieTask.getStatus() == AsyncTask.Status.FINISHED) {
        		buildCookieTask = new BuildCookieTask();
        		buildCookieTask.execute();
        	}
        }
        return view;
    }
    
    /**
     * Final step of the cookie chain, run on the UI thread from StartLoadAppTask.onPostExecute.
     * Each WebView call is wrapped in its own try block, so a failure in one call still lets the
     * views be swapped and focus be requested.
     */
    private void startLoadAdvertisement() {
        if (null != webView) {
            try {
                webView.stopLoading();
            } catch (Exception e) {
            }
            
            loadingLayout.setVisibility(View.GONE);
            try {
                webView.loadUrl(advertisementUrl);
            } catch (Exception occupied) {
            }
            
            tabsLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            try {
                webView.requestFocusFromTouch();
            } catch (Exception occupied) {
            }
            
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    private String getAdvertisementUrl() {
        return this.advertisementUrl;
    }

    /**
     * Restarts the cookie chain under the same one-at-a-time guard used in createContentView.
     */
    private void initBackButton() {
    	if (null == buildCookieTask
    			|| buildCookieTask.getStatus() == AsyncTask.Status.FINISHED) {
    		buildCookieTask = new BuildCookieTask();
    		buildCookieTask.execute();
    	}
    }

    /**
     * Called when fetching cookies throws IOException; it swaps the loading view for the bundled
     * network.html asset instead of the advertisement.
     */
    private void initReloadButton() {
        webView.stopLoading();
        loadingLayout.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/web/network.html");
        tabsLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
    }

    /**
     * Called when the cookie store comes back null. It shows the login-failed toast and pops the
     * whole navigationStack, finishing every activity whose class differs from the host's. It then
     * restarts DesktopActivity with is_session_key_failure set and finishes the host.
     */
    private void configureWebSettings() {
        Methods.showToastOnUi(RenrenApplication.getInstance().getResources().getString(R.string.webview_activity_login_failed), false, true);
        int size = Variables.navigationStack.size();
        for (int i = 0; i < size; i ++) {
            Activity item = (Activity) Variables.navigationStack.pop();
            if (item.getClass() != activity.getClass()) {
                item.finish();
            }
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, DesktopActivity.class);
                intent.putExtra("is_session_key_failure", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });

    }

    /**
     * The store is kept in a field because ShowAuthTokenWebTask reads it later in onPostExecute.
     */
    private void startAuthTokenTask(CookieStore cs) {
        cookieStore = cs;
        if (null == authTokenTask || authTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
            authTokenTask = new ShowAuthTokenWebTask();
            authTokenTask.execute();
        }
    }

    /**
     * Returns true when the apk in downloadDir2 is still being fetched or has just been handed to
     * the installer. It returns false when the file is missing or fails Methods.isValidApk, and in
     * the second case the file is deleted. Only the first entry of downloadedApks is compared.
     */
    private boolean isNetworkAvailable() {    
    	String apkFile2 = downloadDir2 + "/" +apkFileName2;
        File f = new File(apkFile2);
        if (!f.exists()) {
            return false;
        }
        
        // 如果正在下载的链接包含同名的apk，则表明目前正在下载
        if (AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size() > 0) {
        	String url = (String) AppWebViewFragment.downloadedApks.get(0);
            if (url != null && url.indexOf(".apk") >= 0) {
                String[] urlStrs = url.split("/");
                String apkName = urlStrs[urlStrs.length - 1];
                // Cuts the name just after ".apk": for ".../x/game.apk?v=2" the last segment
                // "game.apk?v=2" becomes "game.apk".
                apkName = apkName.substring(0, apkName.indexOf(".apk") + ".apk".length());
                if (apkFileName2.compareTo(apkName) == 0) {
                	return true;
                }
            }
        }
        
        if (!Methods.isValidApk(activity, apkFile2)) {
            f.delete();
            return false;
        }
        
        Intent mIntent3 = new Intent();
        mIntent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent3.setAction(Intent.ACTION_VIEW);
        mIntent3.setDataAndType(Uri.parse("file://" + apkFile2), "application/vnd.android.package-archive");
        startActivity(mIntent3);

        // Clearing the name after the install starts means a later onReceivedError no longer
        // matches this download.
        apkFileName2 = null;
        return true;
    }

    public class AppWebViewClient extends BaseWebViewFragment$RenRenWebViewClient {

        public AppWebViewClient() {
            super(AdvertisementWebViewFragment.this);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any page with a certificate error fail instead of loading.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        	String traceMessage = "shouldOverrideUrlLoading" + "---" + url;
        	Config.trace();
            // Returns true on every path, so the WebView itself never follows a link; this method
            // decides what is loaded.
            if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
                // 以下为网页中下载安装包时的处理条件，为避免短时间内重复点击提交下载任务以下使用判断进行规避，为开启下载使用的配置
                // url是由网页获取得到的关于下载安装包的地址 
                if (!ensureDownloadDir()) {
                    return true;
                }
                // 如果下载链接相同则不会重复进行下载操作
                if (downloadUrl == url || !url.equals(downloadUrl)) {
                    downloadUrl = url;
                } else {
                    return true;
                }
                if (downloadUrl.indexOf(".apk") >= 0) {
                    String[] urlStrs = downloadUrl.split("/");
                    if (apkFileName2 != null || !"".equals(apkFileName2)) {
                        apkFileName2 = "";
                    }
                    // 有效下载的有+".apk"的链接，添加文件名
                    apkFileName2 = urlStrs[urlStrs.length - 1];
                    apkFileName2 = apkFileName2.substring(0, apkFileName2.indexOf(".apk") + ".apk".length());
                }
                File f = new File(downloadDir2+"/"+apkFileName2);
                // isNetworkAvailable runs only when the file already exists, and it may launch the
                // installer as a side effect. A download is queued only if that check fails and
                // the URL is not yet listed in the shared downloadedApks.
                if ((!f.exists() || !isNetworkAvailable())
                		&& (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0 || !AppWebViewFragment.downloadedApks.contains(downloadUrl))) {
                    try {
                        // 开始下载
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                        request.setDownloadUri(Uri.parse(downloadUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setShowRunningNotification(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setTitle((CharSequence)("Downloading:"+apkFileName2));
                        // The sub path mirrors the folder that ensureDownloadDir builds under
                        // external storage, where the existence checks above look for the file.
                        request.setDestinationSubPath("SocialApp/downloads/"+apkFileName2);
                        downloadId2 = downloadManager2.enqueue(request);
                        if (AppWebViewFragment.downloadedApks != null) {
                        	// Recording the URL keeps other fragments and later taps from queueing
                        	// it again; onReceivedError removes it if the download fails.
                        	AppWebViewFragment.downloadedApks.add(downloadUrl);
                        }
                    } catch (IllegalArgumentException illegalArgumentException) {
                        Methods.showToastOnUi("暂不支持此类型链接的下载", false, true);                      
                    }
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("http://mt.social.example/login")) {
            	webView.loadUrl(url);
            } else {
                pageTitle = webView.getTitle();
                setTitle(pageTitle);
                if (OPTYPE_PATTERN.matcher(url).find()) {

                } else {
                    // Only links without the "#optype=2" marker reach the base client.
                    super.shouldOverrideUrlLoading(view, url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
        	String traceMessage = "onPageStarted" + "---" + url;
        	Config.trace();
            // Same queueing rule as in shouldOverrideUrlLoading but without the repeated-URL
            // check, so a page that starts loading an apk directly is caught as well.
            if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
                /** 点击下载，检查是否已经下载过 */
                if(this.ensureDownloadDir()){
                     downloadUrl = url;
                    if(downloadUrl.indexOf(".apk") >= 0){
                        String[] urlStrs = downloadUrl.split("/");
                        if (apkFileName2 != null || !"".equals(apkFileName2)) {
                            apkFileName2 ="";
                        }
                        apkFileName2 = urlStrs[urlStrs.length - 1];
                        int index = apkFileName2.indexOf(".apk");
                        apkFileName2 = apkFileName2.substring(0, index+".apk".length());
                    }

                    /** 判断文件是否下载 */
                    File f = new File(downloadDir2+"/"+apkFileName2);
                    if ((!f.exists() || !isNetworkAvailable())
                    		&& (AppWebViewFragment.downloadedApks == null || AppWebViewFragment.downloadedApks.size() <= 0 || !AppWebViewFragment.downloadedApks.contains(downloadUrl))) {
                        try{
                            /**没有下载*/
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                            request.setDownloadUri(Uri.parse(downloadUrl));
                            request.setAllowedNetworkTypes(3);
                            request.setAllowedOverRoaming(true);
                            request.setShowRunningNotification(true);
                            request.setVisibleInDownloadsUi(true);
                            request.setTitle((CharSequence) ("Downloading:" + apkFileName2));
                            request.setDestinationSubPath("SocialApp/downloads/" + apkFileName2);
                            downloadId2 = downloadManager2.enqueue(request);
                            if (AppWebViewFragment.downloadedApks != null) {
                            	AppWebViewFragment.downloadedApks.add(downloadUrl);
                            }
                        }catch (IllegalArgumentException i){
                            Methods.showToastOnUi("暂不支持此类型链接的下载", false, true);
                        }
                    }
                }
            } else {
                pageTitle = webView.getTitle();
                setTitle(pageTitle);
                super.onPageStarted(view, url, favicon);
            }
        }

        /** 创建文件夹 */
        private boolean ensureDownloadDir() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // 已装有sdcard
                File sDir = Environment.getExternalStorageDirectory();
                if (downloadDir2 == null || !downloadDir2.equals(sDir.getPath() +"/SocialApp/downloads")){
                    downloadDir2 = sDir.getPath()+"/SocialApp/downloads";
                }
                File f = new File(downloadDir2);
                if (!f.exists()){
                    f.mkdirs();
                }
                return true;
            }else{
                // 还没装有sd卡
                Methods.showToastOnUi(activity.getResources().getString(R.string.app_already_install_sdcard), false, true);
                return false;
            }
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	
            // Negative codes are the WebViewClient error constants. Cleanup happens only when the
            // failing URL is the download queued from this fragment.
            if (errorCode < 0) {
                // network error
                if (apkFileName2 != null && downloadId2 > 0 && TextUtils.equals(failingUrl, downloadUrl)) {
                    File f = new File(downloadDir2+"/"+apkFileName2);
                    if(f.exists()) {
                        f.delete();
                    }
                    Methods.showToastOnUi(activity.getResources().getString(R.string.webview_activity_network_error), false, true);
                    downloadManager2.remove(downloadId2);
                    // 网络问题或者数据连接失败，取消下载
                    if (AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size() > 0) {
                    	// Removing the URL lets a later tap queue the same download again.
                    	AppWebViewFragment.downloadedApks.remove(downloadUrl);
                    }
                }
                
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read again once loading ends, since it may be empty while the page is
            // still loading.
            pageTitle = webView.getTitle();
            setTitle(pageTitle);
        }
    }

    /**
     * Runs between BuildCookieTask and StartLoadAppTask. onPreExecute clears all WebView cookies,
     * doInBackground waits about one second, and onPostExecute copies the fetched cookies in.
     */
    private class ShowAuthTokenWebTask extends AsyncTask<Void, Void, Void> {

        private ShowAuthTokenWebTask() {
        }

        @Override
        protected void onPreExecute() {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Clearing first leaves the fetched store as the only cookie source for the
            // advertisement page.
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SystemClock.sleep(1000);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            List<Cookie> l = cookieStore.getCookies();

            for (Cookie c : l) {
                String url = "https://" + c.getDomain() + c.getPath();
                String cookieStr = c.getName() + "=" + c.getValue();

                CookieManager.getInstance().setCookie(url, cookieStr);
                CookieManager.getInstance().setCookie("social.example", cookieStr);
                String traceMessage = "add cookie to webview: "+url+" -- "+cookieStr;
                Config.trace();
            }
            // Loading is started only after every cookie has been set, so the first request
            // already carries the session.
            new StartLoadAppTask().execute();
        }
    }

    private class StartLoadAppTask extends AsyncTask<Void, Void, Void> {

        private StartLoadAppTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
   		    // The short pause moves startLoadAdvertisement to a later UI-thread callback instead
   		    // of calling it straight from the previous task.
   		    SystemClock.sleep(10);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startLoadAdvertisement();
        }
    }

    private class BuildCookieTask extends AsyncTask<Void, Void, CookieStore> {

        /**
         * Set on the worker thread and read in onPostExecute; it separates an IOException from a
         * plain null result.
         */
        private volatile boolean error = false;

        private BuildCookieTask() {
        }

        @Override
        protected CookieStore doInBackground(Void... params) {
            CookieStore cs = null;
            try {
                // Runs off the UI thread because AuthUtil.getCookieStore may block and can throw
                // IOException.
                cs = AuthUtil.getCookieStore(activity, Variables.lastUpdateTime);
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            }
            return cs;
        }

        @Override
        protected void onPostExecute(CookieStore cs) {
            // Three outcomes: an IOException shows the network page, a null store forces the
            // desktop restart, and a real store continues the cookie chain.
            if (error) {
                initReloadButton();
            } else if (null == cs) {
                configureWebSettings();
            } else {
                startAuthTokenTask(cs);
            }
        }
    }
}
