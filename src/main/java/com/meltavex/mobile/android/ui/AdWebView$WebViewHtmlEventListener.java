/*
 * Callbacks AdWebView raises for page load results and for clicked links, split into in-place
 * loads and new windows.
 */
package com.meltavex.mobile.android.ui;

	public interface AdWebView$WebViewHtmlEventListener {
		public void onPageLoaded();
		
		public void onPageFailed(); 
		
		/**
		 * 当被点击的链接向webview内加载时，产生该事件
		 */
		public void onNavigate(String url);

		/**
		 * 当被点击的链接需要开启一个新窗口时，产生该事件
		 */
		public void onOpenNewWindow(String url);
	}
