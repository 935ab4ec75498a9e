/*
 * Turns an advertisement WebView's navigation into either an ordinary page load or an apk
 * download. Normal pages keep the fragment's title bar in step with the page title. Any URL
 * containing ".apk" takes the same download path from both onPageStarted and
 * shouldOverrideUrlLoading. That path fixes the download directory, derives the file name, and
 * hands an existing file to the fragment's configureWebSettings for install. Otherwise it enqueues
 * a DownloadManager request and adds the URL to the shared AppWebViewFragment.downloadedApks list.
 * onReceivedError undoes a failed download so it can be retried, and all state lives in fields of
 * the owning fragment.
 */
package com.meltavex.mobile.android.webview;

import com.meltavex.mobile.android.ui.base.BaseFlipperHead;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.ui.base.BaseFlipperHead.ModeBuilder;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.providers.DownloadManager;

import java.io.File;

/**
 * 广告页面的WebViewClient
 */
public class AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient extends BaseWebViewFragment$RenRenWebViewClient {
	/**
	 * 所属的广告页面
	 */
	private AdvertisementWebViewFragmentWithoutCookie fragment;

	public AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient(AdvertisementWebViewFragmentWithoutCookie fragment) {
		super(fragment);
		this.fragment = fragment;
	}
	
	/**
	 * Returns true only when external storage is mounted, leaving downloadDir3 as <external
	 * storage>/Renren/downloads and creating that directory if absent; otherwise it shows a toast
	 * and returns false so callers stop before any download work.
	 */
	private boolean ensureDownloadDir() {
		String sdCardStatus = Environment.getExternalStorageState();
		if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			// The path is rebuilt whenever the stored value differs, so a changed external storage
			// root replaces an older directory string.
			if (fragment.downloadDir3 == null 
					|| ! fragment.downloadDir3.equals(sdcardDir.getPath() + "/" + "Renren"+ "/" + "downloads" )){
				fragment.downloadDir3 =sdcardDir.getPath() + "/" + "Renren"+ "/" + "downloads" ;
			}
			File path = new File(fragment.downloadDir3);
			if( ! path.exists()) {
				path.mkdirs();
			}
		} else {
			Methods.showToastOnUi(
					fragment.activity.getResources().getString(R.string.app_detail_download_download_external_storage_unavailable_hint),
					false, true);
			return false;
		}
		return true;
	}

	/**
	 * 给页面标题设置title
	 * @param view
	 * @param url
	 */
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The title is read after the page has loaded, so the head bar shows the finished page's
		// title rather than the one from onPageStarted.
		fragment.pageTitle =fragment.webView.getTitle();
		if(fragment.flipperMode == null){
			fragment.flipperMode = new BaseFlipperHead.ModeBuilder()
			.setMode(1).setTitle(fragment.pageTitle).setBackListener(fragment.clickListener).build(); 
		}
		// The shared mode object is updated in place, so the same instance built here or in
		// onPageStarted is reused across pages.
		fragment.flipperMode.titleText = fragment.pageTitle;
		fragment.setFlipperMode(fragment.flipperMode);
	}

	/**
	 * 拦截相关URL，并下载处理apk文件
	 * @param view
	 * @param url
	 * @param favicon
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(TextUtils.isEmpty(url) || ! url.contains(".apk")) {
			//不是apk文件下载
			fragment.pageTitle =fragment.webView.getTitle();
			if(fragment.flipperMode == null){
				fragment.flipperMode = new BaseFlipperHead.ModeBuilder()
				.setMode(1).setTitle(fragment.pageTitle).setBackListener(fragment.clickListener).build();
			}
			fragment.setFlipperMode(fragment.flipperMode);
			super.onPageStarted(view, url, favicon);
			return;
		}
		
		if( ! ensureDownloadDir()) {
			return;
		}
		
		// downloadUrl is recorded before enqueueing because onReceivedError compares the failing
		// URL against it to decide whether to clean up.
		fragment.downloadUrl = url;
		if(fragment.downloadUrl.indexOf(".apk")>=0) {
			if(fragment.apkFileName3 != null || ! "".equals(fragment.apkFileName3)) {
				fragment.apkFileName3 = "";
			}
			fragment.apkFileName3 = BaseWebViewFragment.getApkFileName(fragment.downloadUrl);
		}
		
		//判断是否已经下载成功
		File file = new File(fragment.downloadDir3 + "/" + fragment.apkFileName3);
		// configureWebSettings returns true when it started an install or found the same file name
		// still downloading; a false result (invalid apk, now deleted) falls through to download
		// again.
		if(file.exists()) {
			//已经下载完成时直接安装
			if(fragment.configureWebSettings()) {
				return ;
			}
		}
		
		// The shared list guards against enqueueing the same URL twice while an earlier request is
		// still registered.
		if(AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size()>0) {
			if(AppWebViewFragment.downloadedApks.contains(fragment.downloadUrl)) {
				//此URL已在下载列表中
				return ;
			}
		}
		//添加下载任务
		try {
			// If the request rejects the URL with IllegalArgumentException, the catch below shows
			// a toast instead of letting the callback crash.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.downloadUrl));
			request.setDownloadUri(Uri.parse(fragment.downloadUrl));
			request.setAllowedNetworkTypes(3);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			request.setAllowedOverRoaming(true);
			request.setTitle("Downloading:"+fragment.apkFileName3);
			request.setDestinationSubPath("Renren/downloads/"+fragment.apkFileName3);
			// The returned id is kept so onReceivedError can remove this request from the download
			// manager.
			fragment.downloadId3 = fragment.downloadManager3.enqueue(request);
			if(AppWebViewFragment.downloadedApks != null) {
				AppWebViewFragment.downloadedApks.add(fragment.downloadUrl);
			}
		} catch(IllegalArgumentException e) {
			//链接无法下载时提示用户，避免崩溃
			Methods.showToastOnUi("暂不支持此类型链接的下载", false, true);
		}
	}

	/**
	 * apk下载错误的处理
	 * @param view
	 * @param errorCode
	 * @param description
	 * @param failingUrl
	 */
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Cleanup runs only for negative WebView error codes on the URL currently being
		// downloaded, and only after an enqueue has set downloadId3 above its initial -1.
		if(errorCode < 0 && TextUtils.equals(failingUrl, fragment.downloadUrl)) {
			if(fragment.apkFileName3 != null) {
				if(fragment.downloadId3 > 0) {
					String filePath = fragment.downloadDir3 + "/" + fragment.apkFileName3;
					File file = new File(filePath);
					if(file.exists()) {
						file.delete();
					}
					Methods.showToastOnUi(fragment.activity.getResources().getString(R.string.app_detail_download_failed), false, true);
					fragment.downloadManager3.remove(fragment.downloadId3);
					if(AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size()>0) {
						// Removing the URL from the shared list lets a later tap on the same link
						// enqueue a fresh download.
						AppWebViewFragment.downloadedApks.remove(fragment.downloadUrl);
					}
				}
			}
		}
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	/**
	 * ssl证书校验失败时取消加载
	 * @param view
	 * @param handler
	 * @param error
	 */
	public void onReceivedSslError(WebView view,final SslErrorHandler handler,final SslError error) {
		// The load is cancelled without calling super, so a page whose certificate fails
		// validation is never shown.
		handler.cancel();
	}
	
	/**
	 * 拦截相关URL，并下载处理apk文件
	 * @param view
	 * @param url
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every path of this method returns true, so the WebView never navigates on its own; each
		// URL is either loaded explicitly, passed to super, downloaded or dropped.
		if(TextUtils.isEmpty(url) || ! url.contains(".apk")) {
			//非apk文件下载
			if(!TextUtils.isEmpty(url) && url.startsWith("http://mt.portal.example/login")){
				//登录页链接直接在当前页面加载
				fragment.webView.loadUrl(url);
				// Login-page links are loaded into this same WebView instead of going through the
				// parent's handling.
				return true;
			}else{
				fragment.pageTitle =fragment.webView.getTitle();
				if(fragment.flipperMode != null){
					fragment.flipperMode.titleText = fragment.pageTitle;
				}
				fragment.setFlipperMode(fragment.flipperMode);
				// Links matching optype2Pattern, such as "detail.html#optype=2", are consumed here
				// and never reach super.
				if( ! AdvertisementWebViewFragmentWithoutCookie.optype2Pattern.matcher(url).find()) {
					super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}
		}
		
		if( ! ensureDownloadDir()) {
			// Returning true here still consumes the apk link, so nothing is loaded when storage
			// is unavailable.
			return true;
		}
		
		fragment.downloadUrl = url;
		if(fragment.downloadUrl.indexOf(".apk")>=0) {
			if(fragment.apkFileName3 != null || ! "".equals(fragment.apkFileName3)) {
				fragment.apkFileName3 = "";
			}
			fragment.apkFileName3 = BaseWebViewFragment.getApkFileName(fragment.downloadUrl);
		}
		
		//判断是否已经下载成功
		File file = new File(fragment.downloadDir3 + "/" + fragment.apkFileName3);
		if(file.exists()) {
			//已经下载完成时直接安装
			if(fragment.configureWebSettings()) {
				return true;
			}
		}
		
		if(AppWebViewFragment.downloadedApks != null && AppWebViewFragment.downloadedApks.size()>0) {
			if(AppWebViewFragment.downloadedApks.contains(fragment.downloadUrl)) {
				//此URL已在下载列表中
				return true;
			}
		}
		//添加下载任务
		try {
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.downloadUrl));
			request.setDownloadUri(Uri.parse(fragment.downloadUrl));
			request.setAllowedNetworkTypes(3);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			request.setAllowedOverRoaming(true);
			request.setTitle("Downloading:"+fragment.apkFileName3);
			request.setDestinationSubPath("Renren/downloads/"+fragment.apkFileName3);
			fragment.downloadId3 = fragment.downloadManager3.enqueue(request);
			if(AppWebViewFragment.downloadedApks != null) {
				AppWebViewFragment.downloadedApks.add(fragment.downloadUrl);
			}
		} catch(IllegalArgumentException e) {
			//链接无法下载时提示用户，避免崩溃
			Methods.showToastOnUi("暂不支持此类型链接的下载", false, true);
		}
		
		return true;
	}
}
