/*
 * Shows a video in a web view with back, forward, reload and close controls. startVideo and
 * startVideoWithShare put extras on an intent, and onCreate reads them to choose a share or video
 * address and ask the video service about it. The response handler then plays an MP4, loads a page
 * or finishes. Separate listener and client classes read and write this activity's package-private
 * fields and call updateNavButtons after changes, while lifecycle callbacks pause, resume and tear
 * down the web view.
 */
package com.meltavex.mobile.android.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.FixAdobeWebView;
import com.meltavex.mobile.android.ui.base.BaseFragmentActivity;
import com.meltavex.mobile.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenWebPluginSetting;
import com.meltavex.mobile.android.utils.RenRenWebSetting;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;

import java.lang.reflect.Method;
import java.net.URLDecoder;

public class VideoWebViewActivity extends BaseFragmentActivity{
    /**
     * The minimum font size.
     */
    private static int minFontSize = 8;

    /**
     * The minimum logical font size.
     */
    private static int minLogicalFontSize = 8;

    /**
     * The default font size.
     */
    private static int defaultFontSize = 16;

    /**
     * The default fixed-width font size.
     */
    private static int defaultFixedFontSize = 13;

    /**
     * The title.
     */
    private String title;

    /**
     * Image address from the imgUrl extra, passed through to the video info request.
     */
    private String imageUrl;

    /**
     * Root of the inflated layout; onDestroy removes all its children before destroying the web
     * view.
     */
    private RelativeLayout rootLayout;
    /**
     * Holds the regular page content; hidden while a full-screen custom view is shown and restored
     * when it is hidden.
     */
    RelativeLayout contentContainer;
    /**
     * Receives the web view's full-screen custom view and stays gone until the chrome client adds
     * one.
     */
    FrameLayout videoContainer;
    /**
     * Hidden during full-screen video and when a .swf address plays directly in the page.
     */
    LinearLayout mainLayout;
    /** The closeButton */
    private ImageView closeButton;
    /**
     * The web view.
     */
    FixAdobeWebView webView;
    /**
     * The web view's dialog.
     */
    Dialog progressDialog;
    /**
     * Video address from the intent, URL-decoded when needDecode is true; also the fallback target
     * when retrying from the offline page.
     */
    String videoUrl;
    /**
     * Filled from the html5_url field of the video info reply and loaded when neither MP4 nor
     * direct .swf playback applies.
     */
    String html5Url;
    /**
     * Last link passed to shouldOverrideUrlLoading; retrying from the offline page prefers it over
     * videoUrl.
     */
    String overriddenUrl;
    /**
     * The progress bar.
     */
    ProgressBar progressBar;
    /**
     * The forward button.
     */
    ImageView forwardButton;
    /**
     * The current url.
     */
    String currentUrl;
    /**
     * The back button.
     */
    ImageView backButton;
    /**
     * The reload button.
     */
    ImageView reloadButton;
    /**
     * The progress.
     */
    int progress;

    /**
     * Non-null only while a full-screen custom view is attached to videoContainer; while it is
     * set, further show requests are declined.
     */
    View customView;

    private static final String logTag = "VIDEO";

    /**
     * Share address from the urlByShare extra; when non-empty it is sent to the video service
     * instead of videoUrl.
     */
    private String shareUrl;

    /**
     * Defaults to true, so an intent without the needDecode extra gets its video_url decoded.
     */
    private boolean needDecode = true;

    /**
     * Looked up only so it can be hidden.
     */
    private RenrenBaseTabsLayout tabsLayout;

	/**
     * Opens the video page.
     * 
     * @param context
     * @param titleLeft
     * @param titleMiddle
     * @param url
     */
	public static void startVideo(Context context, String titleLeft, String titleMiddle, String url){
        // Uses the same extra keys that onCreate reads; needDecode is left unset here, so the
        // address is decoded by default.
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("titleLeft", titleLeft);
        intent.putExtra("titleMiddle", titleMiddle);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
        // The roll-up animation applies only when the caller is an Activity; onKeyDown plays the
        // matching roll-down when the page closes by back.
        if(context instanceof Activity){
			((Activity)context).overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
		}
	}

    /**
     * Opens the video page for a shared video.
     * 
     * @param context
     * @param titleLeft
     * @param titleMiddle
     * @param url
     * @param imgUrl
     * @param shareUrl
     * @param needDecode
     */
    public static void startVideoWithShare(Context context, String titleLeft, String titleMiddle, String url, String imgUrl, String shareUrl,
            boolean needDecode) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("titleLeft", titleLeft);
        intent.putExtra("titleMiddle", titleMiddle);
        intent.putExtra("video_url", url);
        // With needDecode false, onCreate stores video_url exactly as given, without URL-decoding
        // it.
        intent.putExtra("needDecode", needDecode);
        intent.putExtra("imgUrl", imgUrl);
        // urlByShare takes priority over video_url when onCreate chooses the address to request.
        intent.putExtra("urlByShare", shareUrl);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.roll_up, R.anim.still_when_up);
        }
    }
	
	protected final boolean isSwipeBackAllowed(){
		return false;	
	}
	
    
    
    /**
     * Builds the views, wires the listeners and web view clients and configures WebSettings. It
     * then either shows the offline page or reads the intent and requests video info. The clients
     * are set before any loadUrl call, so the first page already reports its URL and progress to
     * this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is set, so this comes ahead of
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_video);

        rootLayout = (RelativeLayout) this.findViewById(R.id.webview_video_root);

        contentContainer = (RelativeLayout) findViewById(R.id.container);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        // Stays gone until the chrome client shows a full-screen view.
        videoContainer.setVisibility(View.GONE);

        closeButton = (ImageView) findViewById(R.id.webview_video_close);
        closeButton.setOnClickListener(new VideoWebViewActivity$1(this));

        mainLayout = (LinearLayout) findViewById(R.id.webview_video_mainlayout);

        tabsLayout = (RenrenBaseTabsLayout) findViewById(R.id.tabs);
        tabsLayout.setVisibility(View.GONE);

        webView = (FixAdobeWebView) findViewById(R.id.webview);

        // The dialog comes from the custom web view; its back-key listener closes the whole
        // activity.
        progressDialog = webView.getDialog();
        progressDialog.setOnKeyListener(new VideoWebViewActivity$2(this));
        webView.setPictureListener(new VideoWebViewActivity$3(this));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        forwardButton = (ImageView) findViewById(R.id.browser_nav_forward);
        backButton = (ImageView) findViewById(R.id.browser_nav_backward);

        reloadButton = (ImageView) findViewById(R.id.browser_nav_reload);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // These run after the three buttons are looked up, because each setter uses its button
        // field.
        setForwardListener();
        setBackListener();
        setReloadListener();
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        // LOAD_NO_CACHE makes each load go to the network instead of reusing a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMinimumFontSize(minFontSize);
        settings.setMinimumLogicalFontSize(minLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // App cache setup runs only on SDK 7 or later, and plugin setup only on SDK 8 or later.
        if (Methods.isSdkAtLeast(7)) {
            RenRenWebSetting.enableAppCache(settings);
        }
        if (Methods.isSdkAtLeast(8)) {
            RenRenWebPluginSetting.enablePlugins(settings);
        }
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // The web view client tracks URLs and routes media and phone links; the chrome client
        // drives progress and full-screen video.
        webView.setWebViewClient(new VideoWebViewActivity$RenRenWebViewClient(this));
        webView.setWebChromeClient(new VideoWebViewActivity$RenRenWebChromeClient(this));

        // Connectivity is checked before the intent is read, so an offline launch returns without
        // sending the video info request.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        // 网络不可用
        if (networkInfo == null || !networkInfo.isAvailable()) {
            // With no active network, or one that is not available, the bundled offline page is
            // shown; the reload listener recognizes this URL and retries from it.
            webView.loadUrl("file:///android_asset/web/network.html");
            if (!TextUtils.isEmpty(videoUrl))
                webView.loadUrl(videoUrl);
            return;
        }
        
        Intent intent = getIntent();
        if (intent != null) {
            // Decoding applies only when video_url is non-empty; otherwise videoUrl keeps its
            // current value.
            needDecode = intent.getBooleanExtra("needDecode", true);
            title = intent.getStringExtra("titleMiddle");
            imageUrl = intent.getStringExtra("imgUrl");
            shareUrl = intent.getStringExtra("urlByShare");
            if (!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                if (needDecode) {
                    // Example: a%2Fb.mp4 becomes a/b.mp4. The one-argument decode uses the
                    // platform default charset.
                    videoUrl = URLDecoder.decode(intent.getStringExtra("video_url"));
                } else {
                    videoUrl = intent.getStringExtra("video_url");
                }
            }
        }

        // When neither a share nor a video address was supplied, a short notice is shown and the
        // activity finishes.
        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(VideoWebViewActivity.this, VideoWebViewActivity.this.getResources().getString(R.string.video_share_no_url),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        // 分享视频播放或网页视频播放
        INetResponse callback = new VideoWebViewActivity$7(this);

        String url = "";
        // Address priority: shareUrl, then videoUrl, else an empty string. Example: share x with
        // video y sends x; video y alone sends y.
        if (!TextUtils.isEmpty(shareUrl)) {
            url = shareUrl;
        } else {
            if (!TextUtils.isEmpty(videoUrl)) {
                url = videoUrl;
            }
        }
        // The reply goes to the VideoWebViewActivity$7 handler, which applies it on the UI thread.
        ServiceProvider.requestVideoInfo(callback, url, false, title, imageUrl);

    }
    
    /**
     * Sets the forward listener.
     */
    private void setForwardListener() {
        forwardButton.setOnClickListener(new VideoWebViewActivity$4(this));
    }

    /**
     * Sets the back listener.
     */
    private void setBackListener() {
        backButton.setOnClickListener(new VideoWebViewActivity$5(this));
    }

    /**
     * Sets the reload listener.
     */
    private void setReloadListener() {
        // While a page is loading, the reload button acts as stop; updateNavButtons shows the
        // matching icon.
        reloadButton.setOnClickListener(new VideoWebViewActivity$6(this));
    }

    /**
     * Update nav buttons.
     */
    void updateNavButtons() {
        // Called by the navigation listeners and on each progress change, so the icons follow the
        // web view's history and load state.
        if (webView != null && webView.canGoBack()) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_back_enable_button));
        } else {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_back_disable_button));
        }
        if (webView != null && webView.canGoForward()) {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_forward_enable_button));
        } else {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_forward_disable_button));
        }
        if (webView != null) {
            // Progress from 1 to 99 means a load is running, so the stop icon shows; 0 or 100
            // shows refresh. Example: 45 gives stop and 100 gives refresh, the same test the
            // reload listener uses.
            if (progress <= 99 && progress != 0) {
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_stop_button));
            } else {
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.v5_0_1_webview_refresh_button));
            }
        }

    }
    
    
    
    @Override
    protected void onDestroy() {
        // WebView timers are shared by every web view in the process, so they are resumed, along
        // with the web view's onResume, before teardown, so they are not left paused after this
        // activity is gone.
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Detaches the layout's children before the web view is stopped, cleared and destroyed.
        rootLayout.removeAllViews();
        webView.stopLoading();
        webView.clearCache(true);
        webView.destroy();
        // Cleared after destroy; the navigation listeners and updateNavButtons check for null, so
        // late callbacks skip the view.
        webView = null;
        super.onDestroy();

    }
    
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in page history when possible, otherwise it
        // closes the activity with the reverse of the launch animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onLowMemory(){
		// Drops the web view cache, disk files included, when the system reports low memory.
		webView.clearCache(true);
		super.onLowMemory();
	}
    
    /**
     * Looks up a public no-argument WebView method by name and calls it through reflection. Any
     * failure, such as the method not existing on the running platform, is swallowed, so the
     * lifecycle callback continues.
     */
    private void invokeWebViewMethod(String name) {
        try {
            Method m = WebView.class.getMethod(name);
            m.invoke(webView);
        } catch (Exception e) {

        }

    }

	@Override
	protected void onPause() {
		// Timers pause after super.onPause; onResume and onDestroy resume them.
		super.onPause();

		/* 1. Pause the WebView timers */
		webView.pauseTimers();

		/*
		 * 2. Now disable the 3rd party plugin resources(plugins) used by
		 * WebView.
		 */
		invokeWebViewMethod("onPause");
	}

	@Override
	protected void onResume() {
		// Resumes the timers paused in onPause, then calls the web view's own onResume by
		// reflection.
		super.onResume();
		/* 1. Resume the WebView timers */
		webView.resumeTimers();

		/*
		 * 2. Enable the 3rd party plugin resources(plugins) used by WebView.
		 */
		invokeWebViewMethod("onResume");

	}
    
	
	
	@SuppressWarnings("unused")
    private INetRequest requestVideoUrl(boolean needDecode) {
        
        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(VideoWebViewActivity.this, VideoWebViewActivity.this.getResources().getString(R.string.video_share_no_url),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        // 分享视频播放或网页视频播放
        INetResponse callback = new VideoWebViewActivity$7(this);

        String url = "";
        if (!TextUtils.isEmpty(shareUrl)) {
            url = shareUrl;
        } else {
            if (!TextUtils.isEmpty(videoUrl)) {
                url = videoUrl;
            }
        }
        return ServiceProvider.requestVideoInfo(callback, url, false, title, imageUrl);
    }

    @SuppressWarnings("unused")
    private void checkNetworkAndRequestVideo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // 网络不可用
        if (networkInfo == null || !networkInfo.isAvailable()) {
            webView.loadUrl("file:///android_asset/web/network.html");
            if (!TextUtils.isEmpty(videoUrl))
                webView.loadUrl(videoUrl);
            return;
        }
        requestVideo();
    }
    
    @SuppressWarnings("unused")
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMinimumFontSize(minFontSize);
        settings.setMinimumLogicalFontSize(minLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkAtLeast(7)) {
            RenRenWebSetting.enableAppCache(settings);
        }
        if (Methods.isSdkAtLeast(8)) {
            RenRenWebPluginSetting.enablePlugins(settings);
        }
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new VideoWebViewActivity$RenRenWebViewClient(this));
        webView.setWebChromeClient(new VideoWebViewActivity$RenRenWebChromeClient(this));
        
    }
    
    /**
     * Repeats the intent reading, empty-address check and service request from onCreate: shareUrl
     * wins over videoUrl, and the VideoWebViewActivity$7 handler receives the reply.
     */
    private void requestVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            needDecode = intent.getBooleanExtra("needDecode", true);
            title = intent.getStringExtra("titleMiddle");
            imageUrl = intent.getStringExtra("imgUrl");
            shareUrl = intent.getStringExtra("urlByShare");
            if (!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                if (needDecode) {
                    videoUrl = URLDecoder.decode(intent.getStringExtra("video_url"));
                } else {
                    videoUrl = intent.getStringExtra("video_url");
                }
            }
        }

        if (TextUtils.isEmpty(shareUrl) && TextUtils.isEmpty(videoUrl)) {
            Toast.makeText(VideoWebViewActivity.this, VideoWebViewActivity.this.getResources().getString(R.string.video_share_no_url),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        // 分享视频播放或网页视频播放
        INetResponse callback = new VideoWebViewActivity$7(this);

        String url = "";
        if (!TextUtils.isEmpty(shareUrl)) {
            url = shareUrl;
        } else {
            if (!TextUtils.isEmpty(videoUrl)) {
                url = videoUrl;
            }
        }
        ServiceProvider.requestVideoInfo(callback, url, false, title, imageUrl);
    }
    
    @SuppressWarnings("unused")
    private void initViews() {
        rootLayout = (RelativeLayout) this.findViewById(R.id.webview_video_root);

        contentContainer = (RelativeLayout) findViewById(R.id.container);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        videoContainer.setVisibility(View.GONE);

        closeButton = (ImageView) findViewById(R.id.webview_video_close);
        closeButton.setOnClickListener(new VideoWebViewActivity$1(this));

        mainLayout = (LinearLayout) findViewById(R.id.webview_video_mainlayout);

        tabsLayout = (RenrenBaseTabsLayout) findViewById(R.id.tabs);
        tabsLayout.setVisibility(View.GONE);

        webView = (FixAdobeWebView) findViewById(R.id.webview);

        progressDialog = webView.getDialog();
        progressDialog.setOnKeyListener(new VideoWebViewActivity$2(this));
        webView.setPictureListener(new VideoWebViewActivity$3(this));
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        forwardButton = (ImageView) findViewById(R.id.browser_nav_forward);
        backButton = (ImageView) findViewById(R.id.browser_nav_backward);

        reloadButton = (ImageView) findViewById(R.id.browser_nav_reload);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        setForwardListener();
        setBackListener();
        setReloadListener();
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMinimumFontSize(minFontSize);
        settings.setMinimumLogicalFontSize(minLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkAtLeast(7)) {
            RenRenWebSetting.enableAppCache(settings);
        }
        if (Methods.isSdkAtLeast(8)) {
            RenRenWebPluginSetting.enablePlugins(settings);
        }
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new VideoWebViewActivity$RenRenWebViewClient(this));
        webView.setWebChromeClient(new VideoWebViewActivity$RenRenWebChromeClient(this));
    }
    
}
