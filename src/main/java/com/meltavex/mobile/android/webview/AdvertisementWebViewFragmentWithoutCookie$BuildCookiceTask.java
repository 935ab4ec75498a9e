/*
 * Makes sure the WebView's cookie store holds the current session key before the advertisement
 * page loads, then starts the load task. onPreExecute checks the stored cookie on the UI thread
 * and clears all cookies when it does not match. doInBackground waits one second only in that
 * case. onPostExecute then writes the new cookie for three forms of the portal domain before
 * chaining to StartLoadAdvertisementTask.
 */
package com.meltavex.mobile.android.webview;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltavex.mobile.android.utils.Variables;

/**
 * 检查并设置cookie，之后开启加载网页的异步任务
 */
class AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask extends AsyncTask<Void,Void,Void> {
	private boolean cookieValid = false;
	private String cookieString;
	private AdvertisementWebViewFragmentWithoutCookie fragment;

	AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask (AdvertisementWebViewFragmentWithoutCookie fragment) {
		this.fragment = fragment;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		// The one-second sleep runs off the UI thread, giving the cookie removal and sync from
		// onPreExecute time to settle before new cookies are written.
		if(!cookieValid) {
			SystemClock.sleep(1000);
		}
		return null;
	}
	@Override
	protected void onPostExecute(Void result) {
		// A cookie that already held "mt=" plus the session key is left untouched and the page
		// load starts at once.
		if(cookieValid == true) {
			AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask sTask = new AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(fragment);
			sTask.execute(new Void[] {});
		}else {
			if("".equals(cookieString)){
				cookieString = "mt=" + Variables.sessionKey;
			}
			// The same cookie is set on the host, on the dotted domain and on the https form, so
			// requests to any of them carry the session key.
			CookieManager.getInstance().setCookie("http://mt.portal.example",cookieString);
			CookieManager.getInstance().setCookie("http://.portal.example",cookieString);
			CookieManager.getInstance().setCookie("https://.portal.example/",cookieString);
			
			AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask sTask = new AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(fragment);
			sTask.execute(new Void[] {});
		}
	}
	@Override
	protected void onPreExecute() {
		// 1、sessionKey为空时提示失败并回到桌面页
		if("".equals(Variables.sessionKey)){
			// An empty session key ends the flow here: initReloadButton shows a failure toast and
			// returns to the desktop page.
			fragment.initReloadButton();
		}else {
			//2、判断cookie的mt是否与全局sessionKey一致，若不一致，则先设为无效并清除cookie，之后用全局sessionKey重新设置cookie的mt
			CookieManager manger=CookieManager.getInstance();
			String urlCookie = manger.getCookie("http://mt.portal.example");
			cookieString = "mt=" + Variables.sessionKey;
			// The stored cookie counts as valid when its text contains the expected
			// "mt=<sessionKey>" pair.
			if(urlCookie!=null && urlCookie.contains(cookieString)) {
				cookieValid = true;
			}else {
				cookieValid = false;
				manger.setAcceptCookie(true);
				manger.removeAllCookie();
				CookieSyncManager.getInstance().sync();
			} 
		}
	}
}
