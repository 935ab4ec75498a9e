/*
 * Shows an advertisement URL passed in the "advertisement_url" argument inside a WebView, with a
 * head bar titled after the page. When a network is available, createContentView hides the WebView
 * behind a loading layout and starts the cookie task. That task leads to startLoadAdvertisement,
 * which reveals the views and loads the URL. The fields at package scope are shared with
 * AppWebViewClient and the two tasks, which read and write them directly. configureWebSettings
 * decides whether a downloaded apk is installed, still downloading or discarded.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.Mode;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.providers.DownloadManager;

import java.io.File;
import java.util.regex.Pattern;

public class AdvertisementWebViewFragmentWithoutCookie extends BaseWebViewFragment{
	
	/**
	 * 广告页面的URL
	 */
	String advertisementUrl = null;
	
	/**
	 * 匹配带#optype=2的链接，这类链接不交给父类处理
	 */
	static final Pattern optype2Pattern = Pattern.compile("[^/]*(?=#optype\\=2)");

	/**
	 * 启动读取cookie的异步任务
	 */
	private void initBackButton(){
		// A new cookie task is started only when none exists or the previous one has finished,
		// since an AsyncTask instance can run once.
		if(this.cookieTask == null||(this.cookieTask.getStatus() == AsyncTask.Status.FINISHED)){
			cookieTask = new AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask(this);
			cookieTask.execute(new Void[] {});
		}
	}
	
	private String getAdvertisementUrl(){
		return this.advertisementUrl;
	}

	/**
	 * 提示打开失败，关闭其他页面并回到桌面页
	 */
	void initReloadButton(){
		Methods.showToastOnUi(RenrenApplication.getInstance().getResources().getString(R.string.open_url_failure), false,true);
		// The size is taken before the loop, so every entry present at the start is popped even as
		// the stack shrinks.
		int count = Variables.navigationStack.size(); 
		for(int i = 0; i < count; i++){
			Activity frontActivity = (Activity) Variables.navigationStack.pop();
			// Activities of the same class as this fragment's host are popped but not finished,
			// because the host itself is finished below after starting the desktop.
			if(frontActivity.getClass() != this.activity.getClass()){
				frontActivity.finish();
			}
		}
		// Starting DesktopActivity with CLEAR_TOP and the session-failure extra is posted to the
		// UI thread, so this method may also be reached from a non-UI caller.
		runOnUiThread(new Runnable(){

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

	private AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask cookieTask = null;
	
	void startLoadAdvertisement(){
		// Nothing happens when the WebView was never created, so the loading layout then stays
		// visible.
		if(this.webView != null){
			this.clickListener = new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					Methods.finishHost(AdvertisementWebViewFragmentWithoutCookie.this);
				}
			
		   };
		 // Failures from stopLoading, loadUrl and requestFocusFromTouch are ignored so the views
		 // are still switched to visible.
		 try {
			 this.webView.stopLoading();
		   }
		   catch (Exception ex) {
		   }
		   this.loadingLayout.setVisibility(View.GONE);
		   try {
			   this.webView. loadUrl(this.advertisementUrl);
		   } catch (Exception ex) {
		   }
		   this.tabsLayout.setVisibility(View.VISIBLE);
		   this.webView.setVisibility(View.VISIBLE);
		   try {
			   this.webView.requestFocusFromTouch();
		   } catch (Exception ex) {
		   }
		}
	}

	RelativeLayout loadingLayout ;
	
	RenrenBaseTabsLayout tabsLayout;
	
	/**
	 * 已下载的apk有效时启动安装
	 */
	boolean  configureWebSettings() {
		// The file path is built from downloadDir3 and apkFileName3, both set by AppWebViewClient
		// before this is called.
		String filePath = downloadDir3 + "/" + apkFileName3;
		File file = new File(filePath);
		if( ! file.exists()) return false;

		boolean isDownloading = false;
		// A file whose name matches the derived name of any URL in the shared download list is
		// treated as still downloading, so true is returned without installing a partial file.
		if(AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size()>0) {
			for(int i = 0; i < AppWebViewFragment.downloadedApks.size() && !isDownloading; i++) {
			String url = (String) AppWebViewFragment.downloadedApks.get(i);
			if(url != null && url.indexOf(".apk")>=0) {
				String name = BaseWebViewFragment.getApkFileName(url);
				if(apkFileName3.compareTo(name) == 0) {
					isDownloading = true;
				}
			}
			}
		} 
		if(isDownloading) {
			return true;
		}
		
		// A file that fails the apk check is deleted and false is returned, letting the caller
		// enqueue a new download.
		if( ! Methods.isValidApk(activity, filePath)) {
			file.delete();
			return false;
		}
		
		Intent intent = new Intent();  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		intent.setAction(Intent.ACTION_VIEW);  
		// The install is started through an ACTION_VIEW intent on a file URI with the
		// package-archive MIME type, in a new task.
		intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		startActivity(intent);
		// Clearing the name after launching the installer also stops onReceivedError from deleting
		// this file later.
		apkFileName3 = null;
		return true;
	}
	
	/**
	 * Flipper模式的view，显示在布局顶部
	 */
	BaseFlipperHead.Mode flipperMode = null;
	
	/**
	 * 标题栏退后事件
	 */
	View.OnClickListener clickListener = null;
	
	//apk下载与安装相关
	String downloadDir3;
	DownloadManager downloadManager3;
	String apkFileName3;
	/**
	 * Stays -1 until a download is enqueued; onReceivedError acts only on positive ids.
	 */
	long downloadId3 = -1;
	String downloadUrl;
	
	/**
	 * 页面标题
	 */
	String pageTitle = null;
	
	@Override
	public final BaseFlipperHead.Mode getFlipperMode() {
		// Each call builds a new mode and replaces flipperMode, so title changes made on the old
		// instance by the WebView client do not carry over.
		return buildHeadMode();
	}

	@Override
	public final void loadFallback() {
		webView.loadUrl(advertisementUrl);
	}

	private BaseFlipperHead.Mode buildHeadMode() {
		super.getFlipperMode();
		flipperMode = new BaseFlipperHead.ModeBuilder()
		.setMode(1).setTitle(pageTitle).setBackListener(clickListener).build(); 
		return flipperMode;
	}

	@Override
	protected final void loadArguments() {
		// The inherited url is cleared; the page address comes from advertisementUrl instead.
		url = null;
	}

	@Override
	public final void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		Bundle args= this.getArguments();
		if (args != null) {
			// Without arguments advertisementUrl stays null, and the later loadUrl call receives
			// null.
			this.advertisementUrl = args.getString("advertisement_url");
		}
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.createContentView(inflater, container, savedInstanceState);
		
		if(this.webView != null) {
			// The client is installed before any load starts, so the first page already gets apk
			// interception and title updates.
			this.webView.setWebViewClient(new AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient(this));
			pageTitle = this.webView.getTitle();
		}
		// The download manager is created even when there is no network, because the client may
		// enqueue downloads on later navigation.
		downloadManager3 = new DownloadManager(this.activity.getContentResolver(), "com.meltavex.mobile.android");
		ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active or available network the view is returned as built by the parent, without
		// the loading layout or the cookie task.
		if(info == null) {
			return v;
		}
		if( ! info.isAvailable()) {
			return v;
		}
		this.loadingLayout = (RelativeLayout) this.rootLayout.findViewById(R.id.loading_bar_layout);
		this.rootLayout.findViewById(R.id.user_profile_wait_warning_layout);

		 
		 // The WebView and tabs stay hidden behind the loading layout until startLoadAdvertisement
		 // reveals them once the cookie is ready.
		 this.loadingLayout.setVisibility(View.VISIBLE);
		 
		 this.webView.setVisibility(View.GONE);
		 
		 
		 this.tabsLayout = (RenrenBaseTabsLayout) this.rootLayout.findViewById(R.id.base_tabs_layout);
		 this.tabsLayout.setVisibility(View.GONE);
		 
		 if(cookieTask == null||(this. cookieTask.getStatus() == AsyncTask.Status.FINISHED)){
			 cookieTask = new AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask(this);
			 cookieTask.execute(new Void[] {});
		}
		return v;
	}
	

	@Override
	public final void onDestroy() {
		super.onDestroy();

	}
	
}
