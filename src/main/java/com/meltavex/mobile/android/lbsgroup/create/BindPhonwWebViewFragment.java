/*
 * A fragment hosting a WebView that opens a URL passed in its arguments, with back, forward and
 * refresh buttons, a progress bar and APK download handling. createContentView builds the views
 * and installs the helper classes; each holds this fragment and reads or writes its
 * package-private fields directly, such as progress, currentUrl, overrideUrl, apkUrl and
 * downloadDir. onCreate must run first, to create stopLoadingTask and capture activity.
 * onEnterAnimation then reads the arguments, loads the page or the offline page, and creates the
 * DownloadManager. onPause may notify a static listener, and onDestroy may open the welcome
 * screen.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.loginfree.WelcomeActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.BaseSecondFragment;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenWebPluginSetting;
import com.meltavex.mobile.android.utils.RenRenWebSetting;
import com.meltavex.mobile.android.webview.AppWebViewFragment;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;
import com.meltavex.mobile.android.webview.DatePickExtension;
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.net.URLDecoder;

public class BindPhonwWebViewFragment extends BaseSecondFragment
{
	private static final String logTag = "BaseWebViewFragment";
	protected String url;
    /**
     * The id of the last queued APK download. It stays -1 until a request is enqueued, and
     * onReceivedError acts only when it is above 0.
     */
    long downloadId = -1;
    private boolean unusedFlag;
    /**
     * Font sizes applied by every WebSettings setup in this class.
     */
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    public WebView webView;
    ProgressBar progressBar;
    private RelativeLayout rootLayout;
    /**
     * The URL of the page most recently started, set by the WebView client. Refresh compares it
     * with the offline page path.
     */
    protected String currentUrl;
    private String unusedText;
    // 跳转的标志页面（可选）
    public static String bindPhoneFragmentTag = "bind_phone";
    /**
     * The last URL passed through shouldOverrideUrlLoading. Refresh prefers it over url when
     * reloading from the offline page.
     */
    protected String overrideUrl;
    /**
     * The delay before the timeout task hides the progress bar, multiplied by 1000 for postAtTime.
     */
    int loadTimeoutSeconds = 30;
    /**
     * Set by prepareDownloadDir to the downloads folder on external storage; it is null until an
     * APK link is seen.
     */
    String downloadDir;
    ImageView backButton;
    ImageView forwardButton;
    ImageView refreshButton;
    /**
     * Defaults to true, but the argument readers overwrite it with getBoolean, which gives false
     * when the key is absent.
     */
    private boolean needDecode = true;
    /**
     * Created at field initialisation, before onCreate, so the handler exists whenever the clients
     * post or remove the timeout task.
     */
    Handler handler = new BindPhonwWebViewFragment$1(this);
    /**
     * The last progress reported by the chrome client, from 0 to 100. Values from 1 to 99 are read
     * as loading.
     */
    int progress;
    /**
     * The current APK URL and the file name derived from it. installDownloadedApk sets the name to
     * null after launching the installer.
     */
    String apkUrl;
    String apkFileName;
    /**
     * Assigned in onEnterAnimation and used by the WebView client to enqueue and remove downloads.
     */
    DownloadManager downloadManager;
    /**
     * The title of the last finished page, shown in the header by getFlipperMode and
     * onPageFinished.
     */
    String pageTitle = "";
    /**
     * Taken from the launch_from_fragment argument. When it equals bindPhoneFragmentTag, onPause
     * calls the listener.
     */
    private String launchFromFragment = "";
    /**
     * When true, onDestroy opens the welcome screen.
     */
    private boolean fromUnloginPush = false;

    /**
     * Static, so one listener serves all instances and stays set until it is replaced.
     */
    private static BindPhonwWebViewFragment$OnBindPhoneListener onBindPhoneListener;
	/**
	 * Captured in onCreate and used for system services, resources, starting activities and
	 * popping this fragment.
	 */
	protected Activity activity;

    /**
     * 设置绑定成功接口
     * @param onBindPhoneListener 监听接口
     */
    public static void setOnBindPhoneListener(BindPhonwWebViewFragment$OnBindPhoneListener onBindPhoneListener) {
        // Replaces any previous listener. Passing null stops the callback, because onPause checks
        // for null.
        BindPhonwWebViewFragment.onBindPhoneListener = onBindPhoneListener;
    }

    /**
     * Returns true when the APK at downloadDir/apkFileName is already covered by the shared list,
     * or is valid and is handed to the package installer. A missing file returns false, and an
     * invalid file is deleted and returns false.
     */
    boolean installDownloadedApk()
    {
        boolean flag = false;
        String fullPath = downloadDir + "/" + apkFileName;
        File file = new File(fullPath);
        if (!file.exists())
            return flag;

        if (AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size() > 0)
        {
            // Any listed URL whose getApkFileName equals apkFileName counts as already handled,
            // and no install is launched.
            for (int i = 0; i < AppWebViewFragment.downloadedApks.size(); i++)
            {
            String url = (String) AppWebViewFragment.downloadedApks.get(i);
            if (url != null && url.indexOf(".apk") >= 0)
            {
                String newApkFileName = BaseWebViewFragment.getApkFileName(url);
                if (apkFileName.compareTo(newApkFileName) == 0)
                {
                    flag = true;
                    return flag;
                }
            }
            }
        }

        if (Methods.isValidApk(activity, fullPath))
        {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + fullPath);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            // Clearing the name means a later error for this URL no longer passes
            // onReceivedError's non-null apkFileName check.
            apkFileName = null;
            return true;
        }
        else
        {
            // An invalid archive is removed, so the next visit finds no file and queues a fresh
            // download.
            file.delete();
            return false;
        }
    }

    /**
     * Reads needDecode, url, is_from_unlogin_push and launch_from_fragment from the arguments.
     * onEnterAnimation performs the same steps inline.
     */
    private void readArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            needDecode = bundle.getBoolean("needDecode");
            // The titleMiddle value is read and discarded.
            bundle.getString("titleMiddle");
            if(!TextUtils.isEmpty(bundle.getString("url")))
            {
                if(needDecode)
                {
                    url = URLDecoder.decode(bundle.getString("url"));
                }
                else
                {
                    url = bundle.getString("url");
                }
            }
            else
            {
                // An empty url shows a toast and pops this fragment from its host. Any host that
                // is not a TerminalIndependenceActivity is cast to DesktopActivity.
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.express_info_is_null), true);
                if(activity instanceof TerminalIndependenceActivity){
                    ((TerminalIndependenceActivity)activity).popBackFragment();
                }else{
                    ((DesktopActivity)activity).popFragment();
                }
            }
            fromUnloginPush = bundle.getBoolean("is_from_unlogin_push", false);
            launchFromFragment = bundle.getString("launch_from_fragment");
        }
    }

    /**
     * Loads url when a network is available, and does nothing if url is empty. Without a network
     * it loads the bundled offline page.
     */
    private void loadPageUrl()
    {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
        {
            if (!TextUtils.isEmpty(url))
            {
                webView.loadUrl(url);
            }
        }
        else
        {
            webView.loadUrl("file:///android_asset/web/network.html");
        }
    }

    /**
     * Each setup method attaches one navigation listener. createContentView does the same wiring
     * inline.
     */
    private void setupForwardButton()
    {
        forwardButton.setOnClickListener(new BindPhonwWebViewFragment$2(this));
    }

    private void setupBackButton()
    {
        backButton.setOnClickListener(new BindPhonwWebViewFragment$3(this));
    }

    private void setupRefreshButton()
    {
        refreshButton.setOnClickListener(new BindPhonwWebViewFragment$4(this));
    }

    /**
     * Applies the same settings and client wiring as createContentView, except that file access is
     * enabled and the JavaScript bridge is added at every SDK level.
     */
    private void setupWebSettings()
    {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setMinimumFontSize(minFontSize);
        webSettings.setMinimumLogicalFontSize(minLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkAtLeast(7))
        {
            RenRenWebSetting.enableAppCache(webSettings);
        }

        if (Methods.isSdkAtLeast(8))
        {
            RenRenWebPluginSetting.enablePlugins(webSettings);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach the $5 methods through the object named android.
        webView.addJavascriptInterface(new BindPhonwWebViewFragment$5(this), "android");
        webView.setWebViewClient(new BindPhonwWebViewFragment$RenRenWebViewClient(this));
        webView.setWebChromeClient(new BindPhonwWebViewFragment$RenRenWebChromeClient(this));
        DatePickExtension.attach(webView, "dp");
    }

    /**
     * True when an active network exists and reports itself available.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Builds the same view tree as createContentView but does not return it. It keeps file access
     * on and adds the bridge at every SDK level.
     */
    @SuppressLint("NewApi")
    private void initViews(LayoutInflater inflater, ViewGroup container)
    {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_webview, container, false);

        if (Methods.isSdkAtLeast(11))
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView = (WebView) rootLayout.findViewById(R.id.web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setMinimumFontSize(minFontSize);
        webSettings.setMinimumLogicalFontSize(minLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkAtLeast(7))
        {
            RenRenWebSetting.enableAppCache(webSettings);
        }

        if (Methods.isSdkAtLeast(8))
        {
            RenRenWebPluginSetting.enablePlugins(webSettings);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new BindPhonwWebViewFragment$5(this), "android");

        webView.setWebViewClient(new BindPhonwWebViewFragment$RenRenWebViewClient(this));
        webView.setWebChromeClient(new BindPhonwWebViewFragment$RenRenWebChromeClient(this));
        DatePickExtension.attach(webView, "dp");
        forwardButton = (ImageView)rootLayout.findViewById(R.id.forward);
        backButton = (ImageView)rootLayout.findViewById(R.id.back_button);
        refreshButton = (ImageView)rootLayout.findViewById(R.id.refresh_button);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress_bar);

        backButton.setOnClickListener(new BindPhonwWebViewFragment$3(this));
        forwardButton.setOnClickListener(new BindPhonwWebViewFragment$2(this));
        refreshButton.setOnClickListener(new BindPhonwWebViewFragment$4(this));
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
    }

    /**
     * Clears the WebView cache, including disk files because the argument is true, before the base
     * handling runs.
     */
    @Override
    public void onLowMemory()
    {
        webView.clearCache(true);
        super.onLowMemory();
    }

    /**
     * stopLoadingTask and activity are set here, before the views or clients exist, because those
     * clients and the loading code read both.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        progress = 0;
        stopLoadingTask = new BindPhonwWebViewFragment$stoploading(this);
        activity = getActivity();
    }

    /**
     * Page loading happens in this hook rather than at view creation. It reads the arguments,
     * loads url or the offline page, and only then creates the DownloadManager.
     */
    @Override
    public final void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);

        Bundle bundle = getArguments();
        if (bundle != null)
        {
            needDecode = bundle.getBoolean("needDecode");
            bundle.getString("titleMiddle");
            if(!TextUtils.isEmpty(bundle.getString("url")))
            {
                if(needDecode)
                {
                    url = URLDecoder.decode(bundle.getString("url"));
                }
                else
                {
                    url = bundle.getString("url");
                }
            }
            else
            {
                Methods.showToast(RenrenApplication.getInstance().getResources().getString(R.string.express_info_is_null), true);
                if(activity instanceof TerminalIndependenceActivity){
                    ((TerminalIndependenceActivity)activity).popBackFragment();
                }else{
                    ((DesktopActivity)activity).popFragment();
                }
            }

            fromUnloginPush = bundle.getBoolean("is_from_unlogin_push", false);
            launchFromFragment = bundle.getString("launch_from_fragment");
        }

        // The same network test as isNetworkAvailable. With a network but an empty url, nothing is
        // loaded.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable())
        {
            if (!TextUtils.isEmpty(url))
            {
                webView.loadUrl(url);
            }
        }
        else
        {
            webView.loadUrl("file:///android_asset/web/network.html");
        }

        // The manager is built on the activity's content resolver and this package name.
        downloadManager = new DownloadManager(activity.getContentResolver(), "com.meltavex.mobile.android");
    }

    /**
     * Puts titleLeft, titleMiddle and url into the arguments and opens this fragment in the host
     * activity. needDecode is not set, so the url is used as is, without decoding.
     */
    private static void launch(Context context, String titleLeft, String titleMiddle, String url)
    {
        Bundle args = new Bundle();
        args.putString("titleLeft", titleLeft);
        args.putString("titleMiddle", titleMiddle);
        args.putString("url", url);

        if(context instanceof TerminalIndependenceActivity){
            ((TerminalIndependenceActivity)context).pushFragment(BindPhonwWebViewFragment.class, args, null);
        }else{
            ((DesktopActivity)context).openFragmentWithArgs(BindPhonwWebViewFragment.class, args, null);
        }
    }

    /**
     * Header mode 1 with the last page title, which is empty until the first page finishes.
     */
    @Override
    public final BaseFlipperHead.Mode getFlipperMode()
    {
        BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setMode(1).setTitleText(pageTitle).build();
        return mode;
    }

    @Override
    public final void clearSessions()
    {
    }

    /**
     * Shows the pressed back or forward icon when history exists in that direction, and the stop
     * icon while progress is between 1 and 99. With a null webView, back and forward show their
     * normal icons and the refresh icon is left unchanged.
     */
    void updateNavigationButtons()
    {
        if (webView != null && webView.canGoBack())
        {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_back_pressed));
        }
        else
        {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_back_normal));
        }
        if (webView != null && webView.canGoForward())
        {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_forward_pressed));
        }
        else
        {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_forward_normal));
        }
        if (webView != null)
        {
            if (progress <= 99 && progress != 0)
                refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_refresh_stop));
            else
                refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.common_webview_refresh_normal));
        }
    }

    /**
     * Inflates the layout, configures the WebView, and installs the client, chrome client,
     * JavaScript bridge and button listeners. The returned root becomes the fragment's content.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_webview, container, false);

        if (Methods.isSdkAtLeast(11))
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView = (WebView) rootLayout.findViewById(R.id.web_view);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
        webSettings.setMinimumFontSize(minFontSize);
        webSettings.setMinimumLogicalFontSize(minLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkAtLeast(7))
        {
            RenRenWebSetting.enableAppCache(webSettings);
        }

        if (Methods.isSdkAtLeast(8))
        {
            RenRenWebPluginSetting.enablePlugins(webSettings);
        }
        // File access is turned off here, unlike initViews and setupWebSettings, which turn it on.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        // The android bridge is added only when the SDK is at least 17, so on older devices pages
        // have no such object.
        if (Methods.isSdkAtLeast(17))
        {
            webView.addJavascriptInterface(new BindPhonwWebViewFragment$5(this), "android");
        }

        webView.setWebViewClient(new BindPhonwWebViewFragment$RenRenWebViewClient(this));
        webView.setWebChromeClient(new BindPhonwWebViewFragment$RenRenWebChromeClient(this));

        DatePickExtension.attach(webView, "dp");
        forwardButton = (ImageView)rootLayout.findViewById(R.id.forward);
        backButton = (ImageView)rootLayout.findViewById(R.id.back_button);
        refreshButton = (ImageView)rootLayout.findViewById(R.id.refresh_button);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress_bar);

        backButton.setOnClickListener(new BindPhonwWebViewFragment$3(this));
        forwardButton.setOnClickListener(new BindPhonwWebViewFragment$2(this));
        refreshButton.setOnClickListener(new BindPhonwWebViewFragment$4(this));
        // The bar starts visible; the chrome client hides it at 100 and the timeout task hides it
        // after the delay.
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();

        return rootLayout;
    }

    /**
     * Created in onCreate. The WebView client posts it through handler and the chrome client
     * removes it.
     */
    BindPhonwWebViewFragment$stoploading stopLoadingTask;

    /**
     * Hides the keyboard. Then, if the fragment was launched with the bind-phone tag, it calls the
     * static listener on every pause, before the base onPause.
     */
    @Override
    public final void onPause()
    {

        if (webView != null)
        {
            Methods.hideKeyboard(webView);
        }
        if (launchFromFragment != null && launchFromFragment.equals(bindPhoneFragmentTag)) {
            if (onBindPhoneListener != null) {
                onBindPhoneListener.onBindPhone();
            }
        }
        super.onPause();
    }
    /**
     * Destroys the WebView, and when the fragment came from an unlogged-in push, opens the welcome
     * screen from the activity before the base teardown.
     */
    @Override
    public final void onDestroy()
    {
        webView.destroy();
        if(fromUnloginPush){
            Intent intent = new Intent(activity, WelcomeActivity.class);
            activity.startActivity(intent);
        }
        super.onDestroy();
    }

}
