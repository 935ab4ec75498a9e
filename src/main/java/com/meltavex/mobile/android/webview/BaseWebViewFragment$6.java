/*
 * Runnable that destroys the fragment's WebView; onDestroy posts it on the main handler 500 ms
 * later.
 */
package com.meltavex.mobile.android.webview;

class BaseWebViewFragment$6 implements Runnable {
    private BaseWebViewFragment fragment;
    BaseWebViewFragment$6(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.webView.destroy();
    }
}
