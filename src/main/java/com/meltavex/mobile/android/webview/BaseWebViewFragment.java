/*
 * Shows a web page inside a fragment with back, forward and reload/stop buttons and a progress
 * bar, and can hand a downloaded .apk to the system installer. The static start methods put the
 * url and titles into an argument bundle and push this fragment onto the hosting activity.
 * onCreate captures the activity, createContentView inflates the layout, configures the WebView
 * and wires the buttons, and onEnterAnimation then reads the arguments and loads the page, or a
 * bundled offline page when no network is up. The static disableLayer flag is shared by every
 * instance and cleared each time a view is built. On destroy the WebView teardown is posted to the
 * main handler with a delay, and a user who arrived from a push while logged out is sent to the
 * welcome screen.
 */
package com.meltavex.mobile.android.webview;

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
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.TextSize;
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
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.net.URLDecoder;

public class BaseWebViewFragment extends BaseSecondFragment {
	/**
	 * Static font sizes fed into WebSettings wherever the settings are applied; being static, they
	 * are the same for every instance.
	 */
	private static int minimumFontSize = 8;
	private static int minimumLogicalFontSize = 8;
	private static int defaultFontSize = 16;
	private static int defaultFixedFontSize = 13;
	/**
	 * Shared by all instances: when true, the next view built skips the software layer, and
	 * building that view resets it to false.
	 */
	private static boolean disableLayer = false;
	protected RelativeLayout rootLayout;

	public WebView webView;

	protected String url;
	protected String currentUrl;
	protected String lastLoadUrl;
	protected Activity activity;
	private boolean isInitialized;
	ImageView backButton;
	ImageView forwardButton;
	ImageView reloadButton;
	ProgressBar progressBar;
	/**
	 * Page load progress on a 0 to 100 scale, reset to 0 in onCreate; updateNavButtons reads it to
	 * pick the stop or refresh icon.
	 */
	int progress;
	View.OnClickListener titleClickListener;
	private static final String TAG = "BaseWebViewFragment";
	long downloadId = -1;
	String apkUrl;
	String apkFileName;
	String downloadDir;
	public boolean loadInPlace = true;
	DownloadManager downloadManager;
	private boolean hasResumed;

	/** The file an .apk link downloads to: the part of the URL from the slash before its last ".apk" up to that part's first ".apk". */
	public static String getApkFileName(String url) {
		String name = url.substring(url.lastIndexOf('/', url.lastIndexOf(".apk")) + 1);
		return name.substring(0, name.indexOf(".apk") + 4);
	}

	/**
	 * Returns false when the file at downloadDir/apkFileName is missing, or is invalid and gets
	 * deleted. Returns true without launching anything when the name matches an earlier entry in
	 * AppWebViewFragment.downloadedApks, and otherwise returns true after starting the installer.
	 * apkFileName and downloadDir must be set first.
	 */
	boolean saveApkAndInstall() {
        String path = downloadDir + "/" + apkFileName;
        File file = new File(path);
		if (!file.exists()) {
			return false;
		} else {
			// A name already in the shared download list counts as handled, so the installer is
			// not opened a second time for it; compareTo == 0 is plain string equality.
			if (AppWebViewFragment.downloadedApks != null
					&& AppWebViewFragment.downloadedApks.size() > 0) {
				for (int i = 0; i < AppWebViewFragment.downloadedApks.size(); i++) {
				String oldApkUrl = (String) AppWebViewFragment.downloadedApks.get(i);
				if (oldApkUrl != null && oldApkUrl.indexOf(".apk") >= 0) {
					String oldApkFileName = getApkFileName(oldApkUrl);
					if (apkFileName.compareTo(oldApkFileName) == 0) {
						return true;
					}
				}
				}
			}
			// A file that fails the package check is removed so it is not found again on the next
			// call.
			if (!Methods.isValidApk(activity, path)) {
				file.delete();
				return false;
			}
			Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(android.content.Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
			startActivity(i);
			// Clearing the name after launch means a repeat call builds the path ".../null", finds
			// no file and returns false.
			apkFileName = null;
			return true;
		}
	}

	/**
	 * Skipped while the fragment is detached or its content is hidden, because the button views
	 * may not be usable then.
	 */
	void updateNavButtons() {
		if (!isAttached() || !isContentShowing()) {
			return;
		}

		if (webView != null && webView.canGoBack()) {
			backButton.setImageDrawable(RenrenApplication.context
					.getResources().getDrawable(R.drawable.v5_0_1_webview_back_enable_button));
		} else {
			backButton.setImageDrawable(RenrenApplication.context
					.getResources().getDrawable(R.drawable.v5_0_1_webview_back_disable_button));
		}

		if (webView != null && webView.canGoForward()) {
			forwardButton.setImageDrawable(RenrenApplication.context
					.getResources().getDrawable(R.drawable.v5_0_1_webview_forward_enable_button));
		} else {
			forwardButton.setImageDrawable(RenrenApplication.context
					.getResources().getDrawable(R.drawable.v5_0_1_webview_forward_disable_button));
		}
		if (webView != null) {
			// Progress 1 to 99 means a load is under way, so the button shows stop. At 0 (not
			// started) or 100 (done) it shows refresh; for example 45 gives stop and 100 gives
			// refresh.
			if (progress <= 99 && progress != 0) {
				reloadButton.setImageDrawable(RenrenApplication.context
						.getResources().getDrawable(R.drawable.v5_0_1_webview_stop_button));
			} else {
				reloadButton.setImageDrawable(RenrenApplication.context
						.getResources().getDrawable(R.drawable.v5_0_1_webview_refresh_button));
			}
		}

	}

	private void initForwardButton() {
		forwardButton.setOnClickListener(new BaseWebViewFragment$2(this));
	}

	private void initBackButton() {
		backButton.setOnClickListener(new BaseWebViewFragment$3(this));
	}

	// 刷新时的监听事件
	private void initReloadButton() {
		reloadButton.setOnClickListener(new BaseWebViewFragment$4(this));
	}

	// 载入webView的设置
	private void configureWebSettings() {
		// Applies the same settings block that createContentView applies: JavaScript and DOM
		// storage on, file access and saved form data or passwords off, and fixed font sizes.
		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		webSettings.setMinimumFontSize(minimumFontSize);
		webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		// App cache is enabled only from SDK 7 and plugins only from SDK 8, so the helper calls
		// run only where the platform supports them.
		if (Methods.isSdkAtLeast(7)) {
			RenRenWebSetting.enableAppCache(webSettings);
		}
		if (Methods.isSdkAtLeast(8)) {
			RenRenWebPluginSetting.enablePlugins(webSettings);
		}
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);

		// 启用H5存储Storage
		webSettings.setDomStorageEnabled(true);
		// The "android" JavaScript bridge is attached only on SDK 17 and above.
		if (Methods.isSdkAtLeast(17)) {
			webView.addJavascriptInterface(new BaseWebViewFragment$5(this),
					"android");
		}
		webView.setWebViewClient(new BaseWebViewFragment$RenRenWebViewClient(this));
		webView.setWebChromeClient(new BaseWebViewFragment$RenRenWebChromeClient(this));

		// attach the date picker extension
		DatePickExtension.attach(webView, "dp");
	}

	/**
	 * Counts the network as down when there is no active network or it reports unavailable;
	 * loadContent repeats this check inline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager conn = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conn.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}
		return true;
	}

	/**
	 * Opens a BaseWebViewFragment showing the given url.
	 * 
	 * @param context
	 * @param titleLeft
	 * @param titleMiddle
	 * @param url
	 */
	public static void start(Context context, String titleLeft,
			String titleMiddle, String url) {
		// These bundle keys are the ones loadArguments reads back. Any context other than a
		// TerminalIndependenceActivity is cast to DesktopActivity, so other context types throw a
		// ClassCastException.
		Bundle args = new Bundle();
		args.putString("titleLeft", titleLeft);
		args.putString("titleMiddle", titleMiddle);
		args.putString("url", url);
		if (context instanceof TerminalIndependenceActivity) {
			((TerminalIndependenceActivity) context)
					.pushFragment(BaseWebViewFragment.class, args, null);
		} else {
			((DesktopActivity) context).openFragmentWithArgs(
					BaseWebViewFragment.class, args, null);
		}

	}

	/**
	 * Same as start; disableLayer keeps the next created view from using a
	 * software layer.
	 * 
	 * @param context
	 * @param titleLeft
	 * @param titleMiddle
	 * @param url
	 * @param disableLayer
	 */
	public static void startWithLayerFlag(Context context, String titleLeft,
			String titleMiddle, String url, boolean disableLayer) {
		BaseWebViewFragment.start(context, titleLeft, titleMiddle, url);
		// The flag is set only after start returns, and it is read when createContentView builds
		// the view.
		BaseWebViewFragment.disableLayer = disableLayer;
	}

	@SuppressLint("NewApi")
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.v5_0_1web_main, container, false);

		// Below SDK 11 setLayerType does not exist, so the layer choice is skipped there.
		if (Methods.isSdkAtLeast(11)) {
			if (!disableLayer)
				rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Resetting here makes the flag apply to a single view build only.
		disableLayer = false;

		webView = (WebView) rootLayout.findViewById(R.id.webview_main);
		// 去掉WebView右侧的滚动条空白
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		webSettings.setMinimumFontSize(minimumFontSize);
		webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		if (Methods.isSdkAtLeast(7)) {
			RenRenWebSetting.enableAppCache(webSettings);
		}

		if (Methods.isSdkAtLeast(8)) {
			RenRenWebPluginSetting.enablePlugins(webSettings);
		}

		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		if (Methods.isSdkAtLeast(17)) {
			webView.addJavascriptInterface(new BaseWebViewFragment$5(this),
					"android");
		}
		webView.setWebViewClient(new BaseWebViewFragment$RenRenWebViewClient(this));
		webView.setWebChromeClient(new BaseWebViewFragment$RenRenWebChromeClient(this));

		// attach the date picker extension
		DatePickExtension.attach(webView, "dp");

		// init buttons
		forwardButton = (ImageView) rootLayout
				.findViewById(R.id.forward_button);
		backButton = (ImageView) rootLayout.findViewById(R.id.back_button);
		reloadButton = (ImageView) rootLayout.findViewById(R.id.reload_button);

		// init progress bar
		progressBar = (ProgressBar) rootLayout
				.findViewById(R.id.progressbar_asignedapk);

		backButton.setOnClickListener(new BaseWebViewFragment$3(this));
		forwardButton.setOnClickListener(new BaseWebViewFragment$2(this));
		reloadButton.setOnClickListener(new BaseWebViewFragment$4(this));
		progressBar.setVisibility(View.VISIBLE);
		webView.requestFocusFromTouch();
	}

	/**
	 * An empty or missing url shows the invalid link toast and pops this fragment, leaving url
	 * unchanged.
	 */
	protected void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			// getBoolean defaults to false, so a bundle without "needDecode" turns off decoding
			// even though the field starts as true.
			needDecode = args.getBoolean("needDecode");
			String titleMiddle = args.getString("titleMiddle");
			if (!TextUtils.isEmpty(args.getString("url"))) {
				if (needDecode) {
					url = URLDecoder.decode(args.getString("url"));
				} else {
					url = args.getString("url");
				}
			} else {
				Methods.showToast(RenrenApplication.getInstance().getResources()
						.getString(R.string.webview_invalid_link), true);
				if (activity instanceof TerminalIndependenceActivity) {
					((TerminalIndependenceActivity) activity).popBackFragment();
				} else {
					((DesktopActivity) activity).popFragment();
				}
			}

			isFromUnloginPush = args.getBoolean("is_from_unlogin_push", false);
		}
	}

	int timeoutSeconds = 30;

	public void loadFallback() {
	}

	/**
	 * Builds the header with the left button type 1, the current title and the right button
	 * hidden, and keeps the left click listener in titleClickListener.
	 */
	@Override
	public BaseFlipperHead.Mode getFlipperMode() {
		titleClickListener = new BaseWebViewFragment$7(this);
		return new BaseFlipperHead.ModeBuilder().setLeftType(1)
				.setTitle(title).setRightVisible(false)
				.setLeftClickListener(titleClickListener).build();
	}

	public final void onHeaderHidden() {

	}

	// 当无网络链接时,navigate到默认页
	protected void loadContent() {
		// With no usable network the bundled asset page is shown instead of the url; an empty url
		// with a working network loads nothing.
		ConnectivityManager conn = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conn.getActiveNetworkInfo();
		if (networkinfo == null || !networkinfo.isAvailable()) {
			webView.loadUrl("file:///android_asset/web/network.html");
		} else {
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * activity is captured here because loadContent, isNetworkAvailable, saveApkAndInstall and
	 * onDestroy all use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			boolean isFromMore = bundle.getBoolean("fromMore");
		}
		progress = 0;
		stopLoadingTask = new BaseWebViewFragment$stoploading(this);
		activity = getActivity();
	}

    @Override
    public void onEnterAnimation(Animation animation) {
        super.onEnterAnimation(animation);
        // loadArguments must run first, because loadContent reads the url it sets.
        loadArguments();
        loadContent();
        downloadManager = new DownloadManager(activity
                .getContentResolver(), "com.meltavex.mobile.android");
    }

    /**
     * Inflates the layout and configures the WebView with the same settings block as
     * configureWebSettings, then finds the buttons and progress bar and attaches their listeners.
     * The progress bar starts visible and the WebView takes touch focus.
     */
    @Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.v5_0_1web_main,
				container, false);

		if (Methods.isSdkAtLeast(11)) {
			if (!disableLayer)
				rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Clears the shared flag so a later fragment gets the software layer again unless
		// startWithLayerFlag asks otherwise.
		disableLayer = false;

		webView = (WebView) rootLayout.findViewById(R.id.webview_main);
		// 去掉WebView右侧的滚动条空白
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		webSettings.setMinimumFontSize(minimumFontSize);
		webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
		webSettings.setTextSize(TextSize.NORMAL);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);

		if (Methods.isSdkAtLeast(7)) {
			RenRenWebSetting.enableAppCache(webSettings);
		}

		if (Methods.isSdkAtLeast(8)) {
			RenRenWebPluginSetting.enablePlugins(webSettings);
		}

		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		if (Methods.isSdkAtLeast(17)) {
			webView.addJavascriptInterface(new BaseWebViewFragment$5(this),
					"android");
		}
		webView.setWebViewClient(new BaseWebViewFragment$RenRenWebViewClient(this));
		webView.setWebChromeClient(new BaseWebViewFragment$RenRenWebChromeClient(this));

		// attach the date picker extension
		DatePickExtension.attach(webView, "dp");

		// init buttons
		forwardButton = (ImageView) rootLayout
				.findViewById(R.id.forward_button);
		backButton = (ImageView) rootLayout.findViewById(R.id.back_button);
		reloadButton = (ImageView) rootLayout.findViewById(R.id.reload_button);

		// init progress bar
		progressBar = (ProgressBar) rootLayout
				.findViewById(R.id.progressbar_asignedapk);

		backButton.setOnClickListener(new BaseWebViewFragment$3(this));
		forwardButton.setOnClickListener(new BaseWebViewFragment$2(this));
		reloadButton.setOnClickListener(new BaseWebViewFragment$4(this));
		progressBar.setVisibility(View.VISIBLE);
		webView.requestFocusFromTouch();
		return rootLayout;
	}

	@Override
	public void onLowMemory() {
		// Passing true clears the disk cache files as well as the in-memory cache.
		webView.clearCache(true);
		super.onLowMemory();
	}

	@Override
	public final void onDestroyView() {
		if (webView != null) {
			// Declared final, so subclasses cannot skip clearing the WebView when the view is torn
			// down.
			Methods.clearWebView(webView);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// The WebView teardown is posted to run 500 ms later on the main handler. Any
			// exception from posting is only printed, so onDestroy still finishes.
			try {
				// destroy放至MainHandler延迟处理
				RenrenApplication.getMainHandler().postDelayed(
						new BaseWebViewFragment$6(this), 500L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A user who opened this page from a push while logged out, and whose stored "is_login"
		// preference is still false, is sent to WelcomeActivity.
		if (isFromUnloginPush) {
			boolean isLogin = PreferenceManager
					.getDefaultSharedPreferences(activity).getBoolean(
							"is_login", false);
			if (!isLogin) {
				Intent intent = new Intent(activity, WelcomeActivity.class);
				activity.startActivity(intent);
			}
		}
		super.onDestroy();
	}

	/**
	 * Starts as true but is overwritten by loadArguments whenever arguments are present.
	 */
	private boolean needDecode = true;

	String title = "";

	private boolean isFromUnloginPush = false;

	BaseWebViewFragment$stoploading stopLoadingTask;

	Handler handler = new BaseWebViewFragment$1(this);
}
