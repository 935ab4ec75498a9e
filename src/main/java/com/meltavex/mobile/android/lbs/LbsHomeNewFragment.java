/*
 * Fragment for the location home screen. It combines a pull-to-refresh list of nearby index rows,
 * a header with entry points and badges, a bottom search bar and a web popup. On entering, it
 * reads the cached location code and id, then either loads the nearby index at once for a keyword
 * or locates the device. A fix leads to a geo-info request, then a page-info request, and then
 * either the web popup or the default state, which is also where failures and popup dismissal end.
 * Network replies arrive in numbered helper classes that share fields such as indexItems,
 * locationCode and refreshPending and post their UI work back through runOnUiThread.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.ui.base.MenuEvent;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.lbs.parser.PublicPageInfoData;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.ui.SearchEditText;
import com.meltavex.mobile.android.ui.base.BaseActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.MenuEvent.RefreshCallback;
import com.meltavex.mobile.android.ui.base.MenuEvent.ReturnTopCallback;
import com.meltavex.mobile.android.ui.base.RenrenBaseListView;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.RenRenWebPluginSetting;
import com.meltavex.mobile.android.utils.RenRenWebSetting;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.mobile.android.webview.DatePickExtension;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;

public class LbsHomeNewFragment extends LbsBaseFragment implements
		MenuEvent.RefreshCallback, MenuEvent.ReturnTopCallback, OnPullDownListener {

	protected String url;
	/**
	 * getActivity runs during construction, before the fragment is attached, so onCreate assigns
	 * this field again, and code running before onCreate must not rely on it.
	 */
	protected Activity hostActivity = getActivity();
	private RelativeLayout nearbyEntry = null;
	private RelativeLayout hotEntry = null;
	private RelativeLayout tradeEntry = null;

	LinearLayout newLabelLayout;
	TextSwitcher newLabelSwitcher;
	/**
	 * Count from the latest group 2 label with id 2, set by the nearby reply and shown by
	 * updateCountLabel.
	 */
	int labelCount = 0;

	LinearLayout countLayout;
	TextSwitcher countSwitcher;

	private LinearLayout searchBar = null;
	private SearchEditText searchEditText = null;
	private int pageOffset = 0;
	/**
	 * With an empty keyword, onEnterAnimation locates the device instead of loading directly; the
	 * keyword is also sent with every nearby request.
	 */
	private String keyword = "";

	private LinearLayout headerLayout;
	private LinearLayout headerContainer;

	LayoutInflater layoutInflater;

	private RelativeLayout rootLayout;
	private View searchContainer;
	private RelativeLayout contentContainer;
	private RelativeLayout bottomContainer;

	RenrenBaseListView listView;
	LbsHomeNewFragment$NearbyIndexAdapter nearbyAdapter;
	private ListViewScrollListener scrollListener;

	private ImageLoader imageLoader;

	PublicPageInfoData publicPageInfo;
	private LbsHomeNewFragment$stoploading stopLoadingTask;

	protected String loadingUrl;
	protected String startedUrl;
	WebView webView;
	ProgressBar progressBar;
	PopupWindow popupWindow;
	View popupView;

	/**
	 * Font sizes applied to the popup web view's settings.
	 */
	static int minFontSize = 8;
	static int minLogicalFontSize = 8;
	static int defaultFontSize = 16;
	static int defaultFixedFontSize = 13;
	/**
	 * Seconds used by the web view client, times 1000, for its redirect deadline.
	 */
	static int redirectTimeoutSeconds = 30;
	/**
	 * Pixel height from the filp_height dimension, subtracted from the popup height and used as
	 * its vertical offset.
	 */
	int popupOffset;
	float density;
	/**
	 * Static selector for getFlipperMode: 0 and 1 give a title bar without a button, and 2 gives
	 * one with the check-in list button. showWebPopup sets 1 and showDefaultState sets 2. Being
	 * static, the value carries over to later instances of this fragment.
	 */
	static int flipperMode = 0;

	private Resources resources;

	/**
	 * Set by onRefresh without a keyword, so the next location fix reloads the list instead of
	 * requesting geo info.
	 */
	boolean refreshPending = false;
	/**
	 * Row data shared with the nearby reply, which rebuilds or extends it before it is handed to
	 * the adapter; releaseViews sets it to null.
	 */
	ArrayList indexItems = new ArrayList();
	/**
	 * When true, the next nearby reply that closes the list indicators scrolls back to the top and
	 * clears it. A forced load also checks it before showing the progress bar.
	 */
	boolean returnTopPending = false;

	DisplayMetrics displayMetrics;

	/**
	 * Cached location code and city id, loaded in onEnterAnimation. A nonzero code with an id
	 * equal to the geo reply's city code skips the page-info request.
	 */
	int locationCode = 0;
	String locationId = "0";
	private String cityKey;
	private String districtKey;
	private long lastLatitude;
	private long lastLongitude;
	private long lastRequestTime;
	private int pendingCount;
	private boolean hasKeyword;
	private String pendingKey;

	/**
	 * The metrics object is filled again each time the popup is sized.
	 */
	public LbsHomeNewFragment() {
		displayMetrics = new DisplayMetrics();
	}

	/**
	 * Inflates the list header and sets up both badge switchers. The entry container stays hidden
	 * until showDefaultState. This must run before initListView, which adds headerLayout to the
	 * list.
	 */
	private void initHeaderViews() {
		headerLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.lbs_nearby_index_header, null);
		headerContainer = (LinearLayout) headerLayout
				.findViewById(R.id.lbs_nearby_index_content);
		nearbyEntry = (RelativeLayout) headerLayout
				.findViewById(R.id.nearby_index_nearby_item);
		hotEntry = (RelativeLayout) headerLayout
				.findViewById(R.id.nearby_index_hot_item);
		tradeEntry = (RelativeLayout) headerLayout
				.findViewById(R.id.nearby_index_trade_item);
		newLabelLayout = (LinearLayout) headerLayout
				.findViewById(R.id.nearby_index_new_arrow_layout);
		newLabelSwitcher = (TextSwitcher) headerLayout
				.findViewById(R.id.nearby_index_new_arrow);
		setupTextSwitcher(newLabelSwitcher, hostActivity);
		countLayout = (LinearLayout) headerLayout
				.findViewById(R.id.nearby_index_counts_layout);
		countSwitcher = (TextSwitcher) headerLayout
				.findViewById(R.id.nearby_index_counts);
		setupTextSwitcher(countSwitcher, hostActivity);
		setHeaderVisible(false);
	}

	private void resetFlipperMode() {
		buildFlipperMode(false);
	}

	private void initSearchBar() {
		searchBar = (LinearLayout) searchContainer
				.findViewById(R.id.search_bar);
		searchEditText = (SearchEditText) searchContainer
				.findViewById(R.id.search_edit_text);
		// With input type TYPE_NULL the field takes no typing, so touching it only opens the
		// search page; the bar stays hidden until showDefaultState.
		searchEditText.setInputType(InputType.TYPE_NULL);
		searchEditText
				.setOnTouchListener(new LbsHomeNewFragment$1(this));
		setSearchBarVisible(false);
	}

	/**
	 * Builds the list, attaches headerLayout and the adapter, then adds the shared error view to
	 * the header unless it is already there.
	 */
	private void initListView() {
		listView = new RenrenBaseListView(hostActivity);
		listView.setOnPullDownListener(this);
		listView.setItemsCanFocus(true);
		listView.setFocusable(false);
		listView.setAddStatesFromChildren(true);
		listView.setFocusableInTouchMode(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(hostActivity.getResources().getDrawable(
				R.drawable.feed_list_line));
		listView.addHeaderView(headerLayout);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// The footer is hidden by LbsHomeNewFragment$2 passed to runOnUiThread, not by a direct
		// call.
		hideFooterLater(false);

		nearbyAdapter = new LbsHomeNewFragment$NearbyIndexAdapter(this, null, null, hostActivity, listView);

		listView.setAdapter(nearbyAdapter);
		scrollListener = new ListViewScrollListener(nearbyAdapter);
		listView.setOnScrollListener(scrollListener);
		listView.setScrollingCacheEnabled(false);
		rootLayout.setClickable(true);
		
		// add the error view to the header unless it is already there
		boolean foundErrorView = false;
		
		// The error view is compared by identity, so it is added only when that exact view is not
		// already a child of the header.
		for (int i = 0; i < headerLayout.getChildCount(); i++) {
			if (headerLayout.getChildAt(i) == ErrorMessageUtils.getView()) {
				foundErrorView = true;
				break;
			}
		}
		
		if(!foundErrorView) {
			ErrorMessageUtils.addToGroup(headerLayout);
		}
	}

	private void addHeaderIfAbsent() {
		// add the error view to the header unless it is already there
		boolean foundErrorView = false;
		
		for (int i = 0; i < headerLayout.getChildCount(); i++) {
			if (headerLayout.getChildAt(i) == ErrorMessageUtils.getView()) {
				foundErrorView = true;
				break;
			}
		}
		
		if(!foundErrorView) {
			ErrorMessageUtils.addToGroup(headerLayout);
		}
	}
	
	/**
	 * Runs from onDestroy. It destroys the web view, empties and detaches the adapter and scroll
	 * listener, clears row tags and empties indexItems; afterwards listView and indexItems are
	 * null.
	 */
	private void releaseViews() {
		if (webView != null) {
			webView.destroy();
		}

		if (nearbyAdapter != null)
			nearbyAdapter.clear();

		if (listView != null) {
			listView.setHideFooter();
		}

		if (listView != null) {
			listView.setAdapter(null);

			// Row tags hold ViewHolder objects; clearing them drops those references from views
			// the list still keeps.
			for (int i = 0; i < listView.getChildCount(); i++) {
				listView.getChildAt(i).setTag(null);
			}

			listView.setOnScrollListener(null);
			scrollListener = null;
			listView = null;
		}

		if (indexItems != null) {
			indexItems.clear();
			indexItems = null;
		}
	}

	/**
	 * Needs the header entries and the search bar, so it runs after initHeaderViews and
	 * initSearchBar.
	 */
	private void bindClickListeners() {

		nearbyEntry.setOnClickListener(new LbsHomeNewFragment$6(this));
		hotEntry.setOnClickListener(new LbsHomeNewFragment$7(this));
		tradeEntry.setOnClickListener(new LbsHomeNewFragment$8(this));
		searchBar.setOnClickListener(new LbsHomeNewFragment$9(this));
	}
	
	
	/**
	 * Opens SearchPoiFragment with htf 391 and an empty title, the same bundle the check-in button
	 * sends to its fragment.
	 */
	void openSearchPage() {
		Bundle bundle = new Bundle();
		bundle.putInt("htf", 391);
		bundle.putString("title", "");
		TerminalIndependenceActivity.startFragmentWithBundle(hostActivity,
				SearchPoiFragment.class, bundle, true, false, 0);
	}
	
	
	/**
	 * Requests public page info with the given code, city and district plus the inherited
	 * locateInfo and coordinates, and the reply goes to LbsHomeNewFragment$14. The geo-info reply
	 * passes the cached code and id, with its own city code as the district.
	 */
	void requestNearbyData(int locCode, String cityCode, String districtCode) {
		ServiceProvider.getPublicPageInfo(new LbsHomeNewFragment$14(this),
				locCode, cityCode, districtCode, locateInfo, lon, lat, deflect, 0, false);
	}

	/**
	 * Resolves a fix to a city through LbsHomeNewFragment$13. The location listener passes
	 * latitude first and longitude as the second argument.
	 */
	void requestGeoInfo(long lat, long pois, int flag,
			JsonObject locateInfo) {
		ServiceProvider.getGeoInfo(new LbsHomeNewFragment$13(this), locateInfo, lat, pois, flag, 0, false);
	}

	/**
	 * Gives the switcher its view factory and fade animations, so each setText fades the old text
	 * out and the new text in.
	 */
	private void setupTextSwitcher(final TextSwitcher ts, Activity activity) {
		ts.setFactory(new LbsHomeNewFragment$10(this, activity));
		Animation in = AnimationUtils
				.loadAnimation(activity, android.R.anim.fade_in);
		Animation out = AnimationUtils
				.loadAnimation(activity, android.R.anim.fade_out);
		ts.setInAnimation(in);
		ts.setOutAnimation(out);
	}

	/**
	 * Resets the location helper to an automatic, non-forced, non-cached locate and starts it. The
	 * fix arrives in LbsHomeNewFragment$4, which gets isForceRefresh as its first flag.
	 */
	private void startLocating(boolean isForceRefresh, boolean clear) {
		locationHelper.setForceLocate(false);
		locationHelper.setAutoLocate(true);
		locationHelper.setUseCache(false);
		locationHelper.setReady(false);
		locationHelper.locate(false, new LbsHomeNewFragment$4(this, isForceRefresh, false));
	}

	/**
	 * Starts a nearby index request whose reply goes to LbsHomeNewFragment$5, which uses
	 * isForceRefresh to choose between replacing and appending rows.
	 */
	void loadNearbyData(final boolean isForceRefresh,
			final boolean clear, final boolean isUseDBCache) {
		
		
		// A non-forced load hides a visible error view; a forced refresh leaves it showing.
		if (ErrorMessageUtils.isShowing() && !isForceRefresh) {
			ErrorMessageUtils.setVisible(false);
		}

		if(isForceRefresh) {
			if (returnTopPending && hasProgressBar())
				showProgressBar();
		} else {
			// A normal load with clear false first puts the current indexItems back into the
			// adapter with the footer hidden; a load-more passes clear true and skips this.
			if (!clear && listView != null && nearbyAdapter != null) {
				
				listView.setHideFooter();
				nearbyAdapter.setData(indexItems);
			}
		}

		// The cache flag goes to the location helper before the request is sent.
		locationHelper.setUseCache(isUseDBCache);

		
		INetResponse response = new LbsHomeNewFragment$5(this, isForceRefresh);
		
	if(hasKeyword) {
		
			ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime, (this.keyword), locateInfo, lon, lat, deflect, 0, false);
	} else {
		if (this.lon == 255000000L || this.lat == 255000000L) {
			ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime, (this.keyword), locateInfo, lon, lat, deflect, 0, false);
		} else {
			ServiceProvider.getNearbyIndex(response, Variables.lastUpdateTime, (this.keyword), locateInfo, lon, lat, deflect, 0, false);
		}
	}
	}

	/**
	 * Does nothing until initHeaderViews has created the badge views.
	 */
	void showNewLabel() {
		if (newLabelLayout != null && newLabelSwitcher != null) {
			newLabelLayout.setVisibility(View.VISIBLE);
			newLabelSwitcher.setText("New");
		}
	}
	
	/**
	 * Hides the badge for a count of zero or below, shows the number up to 10 and shows 10+ above
	 * that: 7 displays 7, and 12 displays 10+.
	 */
	void updateCountLabel(int count){
		if (countLayout != null && countSwitcher != null) {
			if (count <= 0) {
				countLayout.setVisibility(View.GONE);
			}else {
				countLayout.setVisibility(View.VISIBLE);
				if (count <= 10) {
					countSwitcher.setText(String.valueOf(count));
				}else if (count > 10) {
					countSwitcher.setText("10+");
				}
			}
		}
	}

	private void hideFooterLater(boolean isNeedMoreHint) {
		runOnUiThread(new LbsHomeNewFragment$2(this, false));
	}

	/**
	 * Builds and shows the web popup for the url stored by the page-info reply. It sets
	 * flipperMode to 1 and configures the web view with its bridge and clients. It then appends
	 * the session key to url and loads it, or a bundled page when offline.
	 */
	void showWebPopup() {
		flipperMode = 1;
		hostActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		density = displayMetrics.density;
		// getDimension returns pixels, cut to an int here.
		this.popupOffset = (int) getResources().getDimension(
				R.dimen.filp_height);
		this.popupView = this.layoutInflater.inflate(R.layout.web_pop_dialog,
				null);
		if (BaseActivity.nightModeEnabled) {
			this.popupView
					.setBackgroundColor(BaseActivity.nightModeColor);

			if (this.popupView instanceof ViewGroup) {
				((ViewGroup) this.popupView).getChildAt(0)
						.setBackgroundColor(0xFF888888);
			}
		}
		// Software layers are set only on SDK 11 and later, where setLayerType exists.
		if (Methods.isSdkAtLeast(11)) {
			this.popupView.setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
		}

		this.webView = (WebView) this.popupView
				.findViewById(R.id.notice_webview);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 设定webview浏览器的属性
		WebSettings settings = this.webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings
				.setCacheMode(WebSettings.LOAD_NORMAL);
		settings
				.setMinimumFontSize(LbsHomeNewFragment.minFontSize);
		
		settings
				.setMinimumLogicalFontSize(LbsHomeNewFragment.minLogicalFontSize);
		
		settings
		            .setDefaultFontSize(LbsHomeNewFragment.defaultFontSize);
		
		settings
		            .setDefaultFixedFontSize(LbsHomeNewFragment.defaultFixedFontSize);
		
		settings
		.setTextSize(WebSettings.TextSize.NORMAL);
		
		settings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Methods.isSdkAtLeast(7))
			RenRenWebSetting
					.enableAppCache(settings);

		if (Methods.isSdkAtLeast(8))
			RenRenWebPluginSetting
					.enablePlugins(settings);

		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);

		// Exposes the bridge to page scripts under the name android, which the script injected by
		// LbsWebViewClient calls.
		this.webView.addJavascriptInterface(
				new LbsHomeNewFragment$JavascriptInterface(this, hostActivity), "android");

		this.webView.setWebViewClient(new LbsHomeNewFragment$LbsWebViewClient(this));
		this.webView.setWebChromeClient(new LbsHomeNewFragment$LbsWebChromeClient(this));
		DatePickExtension.attach(this.webView, "dp");

		this.progressBar = (ProgressBar) this.popupView
				.findViewById(R.id.web_progress);
		this.progressBar.setVisibility(View.VISIBLE);
		this.webView.requestFocusFromTouch();

		final Rect frame = new Rect();
		this.hostActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// A 1280-pixel-high screen with a 50-pixel status bar and a 96-pixel offset gives a popup
		// 1134 pixels high.
		this.popupWindow = new PopupWindow(this.popupView, width, height
				- statusBarHeight - this.popupOffset);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow
				.setAnimationStyle(R.style.Filp_Animation);
		this.popupWindow.showAtLocation(this.listView, 17, 0, statusBarHeight
				+ this.popupOffset);
		
		// Any dismissal, including the one from clickOnAndroid, returns the fragment to its
		// default state.
		this.popupWindow.setOnDismissListener(new LbsHomeNewFragment$11(this));

		this.popupWindow.showAtLocation(this.listView, 17, 0,
				(int) (this.popupOffset * this.density + 0.5));

		// A url that already has a query string gets &sid=, and one without gets ?sid=, so
		// page.html becomes page.html?sid= followed by the session key.
		if (this.url.contains("?"))
			this.url = (this.url + "&sid=" + Variables.sessionKey);
		else {
			this.url = (this.url + "?sid=" + Variables.sessionKey);
		}
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.hostActivity
				.getSystemService("connectivity")).getActiveNetworkInfo();
		// Without an active, available network the bundled network.html asset loads instead; an
		// empty url loads nothing.
		if ((activeNetworkInfo != null)
				&& (activeNetworkInfo.isAvailable())) {
			if (!TextUtils.isEmpty(this.url))
				this.webView.loadUrl(this.url);
		} else
			this.webView.loadUrl("file:///android_asset/web/network.html");
	}
	
	private void createPopupWindow()
	{
		hostActivity.getWindowManager().getDefaultDisplay()
		.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		density = displayMetrics.density;
		this.popupOffset = (int) getResources().getDimension(
				R.dimen.filp_height);
		this.popupView = this.layoutInflater.inflate(R.layout.web_pop_dialog,
				null);
		if (BaseActivity.nightModeEnabled) {
			this.popupView
			.setBackgroundColor(BaseActivity.nightModeColor);
			
			if (this.popupView instanceof ViewGroup) {
				((ViewGroup) this.popupView).getChildAt(0)
				.setBackgroundColor(0xFF888888);
			}
		}
		if (Methods.isSdkAtLeast(11)) {
			this.popupView.setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
		}
		
		this.webView = (WebView) this.popupView
		.findViewById(R.id.notice_webview);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// 设定webview浏览器的属性
		WebSettings settings = this.webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings
		.setCacheMode(WebSettings.LOAD_NORMAL);
		settings
		.setMinimumFontSize(LbsHomeNewFragment.minFontSize);
		
		settings
		.setMinimumLogicalFontSize(LbsHomeNewFragment.minLogicalFontSize);
		
		settings
		.setDefaultFontSize(LbsHomeNewFragment.defaultFontSize);
		
		settings
		.setDefaultFixedFontSize(LbsHomeNewFragment.defaultFixedFontSize);
		
		settings
		.setTextSize(WebSettings.TextSize.NORMAL);
		
		settings
		.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Methods.isSdkAtLeast(7))
			RenRenWebSetting
			.enableAppCache(settings);
		
		if (Methods.isSdkAtLeast(8))
			RenRenWebPluginSetting
			.enablePlugins(settings);
		
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		
		this.webView.addJavascriptInterface(
				new LbsHomeNewFragment$JavascriptInterface(this, hostActivity), "android");
		
		this.webView.setWebViewClient(new LbsHomeNewFragment$LbsWebViewClient(this));
		this.webView.setWebChromeClient(new LbsHomeNewFragment$LbsWebChromeClient(this));
		DatePickExtension.attach(this.webView, "dp");
		
		this.progressBar = (ProgressBar) this.popupView
		.findViewById(R.id.web_progress);
		this.progressBar.setVisibility(View.VISIBLE);
		this.webView.requestFocusFromTouch();
		
		final Rect frame = new Rect();
		this.hostActivity.getWindow().getDecorView()
		.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		
		this.popupWindow = new PopupWindow(this.popupView, width, height
				- statusBarHeight - this.popupOffset);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow
		.setAnimationStyle(R.style.Filp_Animation);
		this.popupWindow.showAtLocation(this.listView, 17, 0, statusBarHeight
				+ this.popupOffset);
		
		this.popupWindow.setOnDismissListener(new LbsHomeNewFragment$11(this));
	}
	
	@SuppressLint("NewApi")
	private void setupWebView()
	{
		if (Methods.isSdkAtLeast(11)) {
			this.popupView.setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);
		}
		
		
		this.webView = (WebView) this.popupView
		.findViewById(R.id.notice_webview);
		this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// 设定webview浏览器的属性
		WebSettings settings = this.webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings
		.setCacheMode(WebSettings.LOAD_NORMAL);
		settings
		.setMinimumFontSize(LbsHomeNewFragment.minFontSize);
		
		settings
		.setMinimumLogicalFontSize(LbsHomeNewFragment.minLogicalFontSize);
		
		settings
		.setDefaultFontSize(LbsHomeNewFragment.defaultFontSize);
		
		settings
		.setDefaultFixedFontSize(LbsHomeNewFragment.defaultFixedFontSize);
		
		settings
		        .setTextSize(WebSettings.TextSize.NORMAL);
		
		settings
		.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Methods.isSdkAtLeast(7))
			RenRenWebSetting
			.enableAppCache(settings);
		
		if (Methods.isSdkAtLeast(8))
			RenRenWebPluginSetting
			.enablePlugins(settings);
		
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);
		
		this.webView.addJavascriptInterface(
				new LbsHomeNewFragment$JavascriptInterface(this, hostActivity), "android");
		
		this.webView.setWebViewClient(new LbsHomeNewFragment$LbsWebViewClient(this));
		this.webView.setWebChromeClient(new LbsHomeNewFragment$LbsWebChromeClient(this));
		DatePickExtension.attach(this.webView, "dp");
		
		this.progressBar = (ProgressBar) this.popupView
		.findViewById(R.id.web_progress);
	    this.progressBar.setVisibility(View.VISIBLE);
		this.webView.requestFocusFromTouch();
		
	}

	private void configureWebSettings()
	{
		WebSettings settings = this.webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setPluginsEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings
				.setCacheMode(WebSettings.LOAD_NORMAL);
		settings
				.setMinimumFontSize(LbsHomeNewFragment.minFontSize);
		
		settings
				.setMinimumLogicalFontSize(LbsHomeNewFragment.minLogicalFontSize);
		
		settings
		            .setDefaultFontSize(LbsHomeNewFragment.defaultFontSize);
		
		settings
		            .setDefaultFixedFontSize(LbsHomeNewFragment.defaultFixedFontSize);
		
		settings
		        .setTextSize(WebSettings.TextSize.NORMAL);
		
		settings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Methods.isSdkAtLeast(7))
			RenRenWebSetting
					.enableAppCache(settings);

		if (Methods.isSdkAtLeast(8))
			RenRenWebPluginSetting
					.enablePlugins(settings);

		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(false);
		settings.setDomStorageEnabled(true);

		this.webView.addJavascriptInterface(
				new LbsHomeNewFragment$JavascriptInterface(this, hostActivity), "android");

		this.webView.setWebViewClient(new LbsHomeNewFragment$LbsWebViewClient(this));
		this.webView.setWebChromeClient(new LbsHomeNewFragment$LbsWebChromeClient(this));
		DatePickExtension.attach(this.webView, "dp");
	}

	private void loadWebUrl()
	{
		if (this.url.contains("?"))
			this.url = (this.url + "&sid=" + Variables.sessionKey);
		else {
			this.url = (this.url + "?sid=" + Variables.sessionKey);
		}
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.hostActivity
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if ((activeNetworkInfo != null)
				&& (activeNetworkInfo.isAvailable())) {
			if (!TextUtils.isEmpty(this.url))
				this.webView.loadUrl(this.url);
		} else
			this.webView.loadUrl("file:///android_asset/web/network.html");
	}

	/**
	 * Default screen: title bar with the check-in button, header and search bar shown, and a
	 * non-forced, non-cached nearby load. The geo and page replies fall back here on failure, and
	 * popup dismissal ends here too.
	 */
	final void showDefaultState() {
		flipperMode = 2;
		buildFlipperMode(true);
		setHeaderVisible(true);
		setSearchBarVisible(true);
		loadNearbyData(false, false, false);
	}

	/**
	 * Requires initSearchBar to have run, since searchBar is used without a null check.
	 */
	private void setSearchBarVisible(boolean isVisible) {
		if (isVisible)
			searchBar.setVisibility(View.VISIBLE);
		else
			searchBar.setVisibility(View.GONE);
	}

	private void setHeaderVisible(boolean isVisible) {
		if (isVisible)
			headerContainer.setVisibility(View.VISIBLE);
		else
			headerContainer.setVisibility(View.GONE);
	}

	/**
	 * Builds the title bar mode with the landmark title and, when hasButton is true, a button that
	 * opens the check-in list through LbsHomeNewFragment$15. The mode is applied only when a
	 * flipper head exists but is returned either way.
	 */
	private BaseFlipperHead.Mode buildFlipperMode(boolean hasButton) {
		BaseFlipperHead.Mode mode = new BaseFlipperHead.ModeBuilder().setType(1).setTitle(RenrenApplication
				.getInstance().getResources()
				.getString(R.string.landmark)).setShowButton(hasButton)
				.setButtonText(RenrenApplication.getInstance()
						.getResources()
						.getString(R.string.checkin_checkedinlist))
				.setButtonListener(new LbsHomeNewFragment$15(this)).build();
		if (getFlipperHead() != null)
			setFlipperMode(mode);

		return mode;
	}

	/**
	 * Picks the mode from the static flipperMode, and each case also applies it when a head
	 * exists; a value outside 0 to 2 returns null.
	 */
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		BaseFlipperHead.Mode mode = null;
		switch (flipperMode) {
		case 0:
			mode = buildFlipperMode(false);
			break;
		case 1:
			mode = buildFlipperMode(false);
			break;
		case 2:
			mode = buildFlipperMode(true);
			break;
		default:
			break;
		}
		return mode;
	}

	/**
	 * Assigns hostActivity again now that the fragment is attached, and creates the image loader
	 * that loadImage uses.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostActivity = getActivity();
		RenrenApplication.getInstance().getResources().getString(R.string.lbs_param_city);
		getResources();
		this.hostActivity.getResources().getString(
				R.string.lbs_param_district);
		this.imageLoader = ImageLoaderManager.getLoader(2, hostActivity);
	}

	/**
	 * Starting point for loading. It reads the cached location, then with a network either loads
	 * directly for a keyword or starts locating; without a network it shows the default state at
	 * once.
	 */
	@Override
	public final void onEnterAnimation(Animation animation) {

		locationCode = LocationCache.getLocationCode(hostActivity);
		locationId = LocationCache.getLocationId(hostActivity);

		hasKeyword = !TextUtils.isEmpty(this.keyword);
		if (Methods.checkNetwork(hostActivity, true)) {
			if (hasKeyword)
				loadNearbyData(false, false, false);
			else
				startLocating(false, false);
		} else {
			showDefaultState();
		}
	}

	/**
	 * A memory-cached bitmap is shown at once; otherwise an async load starts with
	 * LbsHomeNewFragment$3. The view is tagged with the url first so the callback can check that
	 * the view still wants it. A refused request clears the view, and an empty url changes
	 * nothing.
	 */
	public final void loadImage(final ImageView imageView, String url) {
		if (!TextUtils.isEmpty(url)) {
			imageView.setTag(url);
			ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url,
					ImageLoader.cacheEnabled);
			LbsHomeNewFragment$3 response = new LbsHomeNewFragment$3(this, url, url, imageView);
			Bitmap bitmap = this.imageLoader.getFromMemory(request);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				if (!this.imageLoader.getAsync(request,
						response)) {
					imageView.setImageBitmap(null);
					return;
				}
			}
		}
	}

	/**
	 * Builds the screen in a fixed order: header views, search bar, then the list, which needs the
	 * header, then click listeners, which need both. The root's inflated children are then removed
	 * and replaced by the search bar pinned to the bottom and the list above it.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, container, savedInstanceState);
		locationHelper.setMode(true, true);
		layoutInflater = inflater;
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.lbs_comprehensive_layout,container, false);
		
		searchContainer = rootLayout
				.findViewById(R.id.search_bar_container);
		
		resetFlipperMode();
		
		initHeaderViews();
		
		
		initSearchBar();
		
		initListView();
		
		bindClickListeners();
		
		rootLayout.removeAllViews();
		
		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The ABOVE rule refers to the search bar by its id, so the list fills the height above
		// the bar.
		contentParams.addRule(RelativeLayout.ABOVE, searchBar.getId());
		rootLayout.addView(searchBar, searchParams);
		rootLayout.addView(listView, contentParams);
		setRootView(rootLayout);

		return rootLayout;
	}

	/**
	 * Pull-to-refresh. With a keyword it reloads at once as a forced refresh. Otherwise it sets
	 * refreshPending, shows the progress bar and locates again, so the fix reloads the list
	 * instead of requesting geo info.
	 */
	@Override
	public final void onRefresh() {
		this.locationHelper.setForceLocate(false);
		this.locationHelper.setAutoLocate(true);
		this.locationHelper.setUseCache(false);
		this.locationHelper.setReady(false);
		if (this.hasKeyword) {
			loadNearbyData(true, false, false);
			return;
		} else {
			this.refreshPending = true;
		}
		showProgressBar();
		startLocating(true, false);
	}

	/**
	 * Load-more is a non-forced load with clear true, so the reply's rows are appended to
	 * indexItems and the adapter is not reset first.
	 */
	@Override
	public final void onLoadMore() {
		loadNearbyData(false, true, false);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Views are released before the base class's destroy runs.
	 */
	@Override
	public final void onDestroy() {
		releaseViews();
		super.onDestroy();
	}

	/**
	 * Handler the web clients use for their timed redirect callbacks.
	 */
	Handler handler = new LbsHomeNewFragment$12(this);

	/**
	 * Decides whether links load inside the popup web view or open through an ACTION_VIEW intent;
	 * it returns true.
	 */
	static boolean isWebViewEnabled() {
		return true;
	}

}
