/*
 * Timeout task that only hides the progress bar; scheduled timeoutSeconds after a link is followed
 * and cancelled once progress reaches 80.
 */
package com.meltavex.mobile.android.webview;

import android.view.View;

class BaseWebViewFragment$stoploading implements Runnable {
    private BaseWebViewFragment fragment;
    BaseWebViewFragment$stoploading(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
	public void run() {
		if (fragment.progressBar != null) {
			fragment.progressBar.setVisibility(View.GONE);
		}
	}
}
