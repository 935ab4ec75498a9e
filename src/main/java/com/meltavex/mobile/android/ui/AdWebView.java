/*
 * WebView for ad content. Both constructors run initWebView, which enables JavaScript, DOM storage
 * and file access, adds app and device details to the user agent, registers a JsObject bridge as
 * "android" on API 17 and up, and installs the two client classes. Those clients and dispatchLink
 * read the package-visible eventListener and loadingBar fields, so page results and link clicks
 * reach whichever listener was last stored. setWebViewHtmlEventListener pushes the same listener
 * into the JsObject, which exists once construction finishes.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meltavex.mobile.android.utils.Variables;

import java.util.Locale;

public class AdWebView extends WebView {
	
	private static String TAG="yh_AdWebview"; 
	
	/**
	 * dispatchLink recognises only these two target values; any other target, including null,
	 * produces no callback.
	 */
	private static final String emptyTarget = "";
	private static final String blankTarget = "_blank";
	/**
	 * Created in initWebView; setWebViewHtmlEventListener dereferences it, so it must be set
	 * before that call.
	 */
	private JsObject jsObject;
	/**
	 * 事件回调
	 */
	AdWebView$WebViewHtmlEventListener eventListener;
	//loading bar 关闭接口
	AdWebView$CloseLoadingBar loadingBar = null;
	
	private static int maxRetries;
	private static int timeoutMs;
	private static int retryCount;
	private static int idleCount;
	
	public AdWebView(Context context) {
		super(context);
		initWebView();
	}

	public AdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebView();
	}
	private void initWebView() {
		getSettings().setAllowFileAccess(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setDatabasePath("");
		getSettings().setDomStorageEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setDefaultTextEncodingName("UTF-8");
		// The new agent holds the app version, OS release, language-country (for example en-US),
		// device model and then, after "##", the platform's default agent, which is read before it
		// is replaced.
		getSettings().setUserAgentString(
				String.format("Renren %s; Android %s; %s-%s; %s;##%s",
						Variables.appVersion, Build.VERSION.RELEASE, Locale
								.getDefault().getLanguage(), Locale.getDefault()
								.getCountry(), Build.MODEL,
						getSettings().getUserAgentString()));
		getSettings().setLoadsImagesAutomatically(true);
		setFocusable(true);
		requestFocus();
		// 设置scrollbar样式
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setSavePassword(false);
		getSettings().setSaveFormData(false);
		// The bridge gets its listener again from setWebViewHtmlEventListener, so later listener
		// changes reach it.
		jsObject = new JsObject(this,eventListener);//need to fix,这里初始化的监听器为空啊
		// On releases before JELLY_BEAN_MR1 the bridge is not registered, so page script cannot
		// reach jsObject there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			this.addJavascriptInterface(jsObject, "android");
		}
		// Both clients keep a reference to this view so they can read eventListener and loadingBar
		// when their callbacks run.
		setWebViewClient(new AdWebView$RenRenWebViewClient(this, (byte) 0));
		setWebChromeClient(new AdWebView$RenRenWebChromeClient(this, (byte) 0));
	}
	/**
	 * Forwards url to the listener's onNavigate and does nothing when no listener is set.
	 */
	private void notifyLoadFinished(String url) {
		if (eventListener != null) {
			eventListener.onNavigate(url);
		}
	}
	
	/**
	 * Repeats the setup in initWebView, except that the bridge is registered without the API-level
	 * check.
	 */
	private void configureWebView() {
		getSettings().setAllowFileAccess(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setDatabasePath("");
		getSettings().setDomStorageEnabled(true);
		getSettings().setLoadWithOverviewMode(true);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setUserAgentString(
				String.format("Renren %s; Android %s; %s-%s; %s;##%s",
						Variables.appVersion, Build.VERSION.RELEASE, Locale
								.getDefault().getLanguage(), Locale.getDefault()
								.getCountry(), Build.MODEL,
						getSettings().getUserAgentString()));
		getSettings().setLoadsImagesAutomatically(true);
		setFocusable(true);
		requestFocus();
		// 设置scrollbar样式
		setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setPluginState(WebSettings.PluginState.ON);
		getSettings().setSavePassword(false);
		getSettings().setSaveFormData(false);
		jsObject = new JsObject(this,eventListener);//need to fix,这里初始化的监听器为空啊
		this.addJavascriptInterface(jsObject, "android");
		setWebViewClient(new AdWebView$RenRenWebViewClient(this, (byte) 0));
		setWebChromeClient(new AdWebView$RenRenWebChromeClient(this, (byte) 0));
	}
	/**
	 * Forwards url to the listener's onOpenNewWindow when a listener is set.
	 */
	private void notifyLoadStarted(String url) {
		if (eventListener != null) {
			eventListener.onOpenNewWindow(url);
		}
	}
	/**
	 * Routes a clicked link by its target: a target equal to emptyTarget goes to onNavigate,
	 * "_blank" goes to onOpenNewWindow, and anything else is dropped. Calling equals on the
	 * constant means a null target matches neither case instead of throwing.
	 */
	final void dispatchLink(String url, String target) {
		if (emptyTarget.equals(target)) {
			if (eventListener != null) {
				eventListener.onNavigate(url);
			}
		} else if (blankTarget.equals(target)) {
			if (eventListener != null) {
				eventListener.onOpenNewWindow(url);
			}
		}
	}
	/**
	 * Passes all arguments straight to WebView and adds no behaviour.
	 */
	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}
	/**
	 * The chrome client calls dismiss on this at each progress change; null means there is nothing
	 * to dismiss.
	 */
	public void setLoadingBar(AdWebView$CloseLoadingBar loadingBar){
		this.loadingBar = loadingBar;
	}
	/**
	 * Updates both the field read by the web view client and dispatchLink and the bridge's copy,
	 * so both paths report to the same listener.
	 */
	public void setWebViewHtmlEventListener(AdWebView$WebViewHtmlEventListener eventListener) {
        this.eventListener = eventListener;
        jsObject.setWebViewHtmlEventListener(eventListener);
    }
}
