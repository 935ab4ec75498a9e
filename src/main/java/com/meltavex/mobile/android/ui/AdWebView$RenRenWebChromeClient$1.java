/*
 * Runnable that shows a JavaScript alert's message as a long toast, built from the web view of the
 * chrome client that created it.
 */
package com.meltavex.mobile.android.ui;

import android.widget.Toast;

/**
 * JS alert 时弹出提示
 */
class AdWebView$RenRenWebChromeClient$1 implements Runnable{
			private AdWebView$RenRenWebChromeClient chromeClient;
			private String message;
			AdWebView$RenRenWebChromeClient$1(AdWebView$RenRenWebChromeClient chromeClient, String message){
				this.chromeClient=chromeClient;
				this.message=message;
			}
				
				@Override
				public void run() {
				// The context is looked up only when run, through the client's web view field.
				Toast.makeText(chromeClient.webView.getContext(), message, Toast.LENGTH_LONG).show();
				}
			}
