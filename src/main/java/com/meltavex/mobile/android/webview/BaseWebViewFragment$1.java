/*
 * Handler the fragment posts its load-timeout task to; any message it receives is ignored.
 */
package com.meltavex.mobile.android.webview;

import android.os.Handler;
import android.os.Message;

class BaseWebViewFragment$1 extends Handler {
	private BaseWebViewFragment fragment;
	BaseWebViewFragment$1(BaseWebViewFragment fragment) {
	}
	
	@Override
    public void handleMessage(Message message) {
    }
}
