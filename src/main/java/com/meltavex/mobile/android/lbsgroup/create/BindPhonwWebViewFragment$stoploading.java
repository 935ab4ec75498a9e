/*
 * A load-timeout task, posted when a link is followed and cancelled once progress reaches 80. If
 * it runs, it hides the progress bar.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.view.View;

class BindPhonwWebViewFragment$stoploading implements Runnable {
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$stoploading(BindPhonwWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void run() {
        if (fragment.progressBar != null)
        	fragment.progressBar.setVisibility(View.GONE);
    }
}
