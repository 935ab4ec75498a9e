/*
 * Callback used to hide a loading indicator; the chrome client calls dismiss on every page
 * progress update.
 */
package com.meltavex.mobile.android.ui;

public interface AdWebView$CloseLoadingBar{
		public void dismiss();
	}
