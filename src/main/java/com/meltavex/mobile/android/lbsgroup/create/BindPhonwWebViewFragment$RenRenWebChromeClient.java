/*
 * A chrome client that copies WebView load progress into the fragment's progress bar, its progress
 * field and its navigation icons.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BindPhonwWebViewFragment$RenRenWebChromeClient extends WebChromeClient
{
	private BindPhonwWebViewFragment fragment;

	public BindPhonwWebViewFragment$RenRenWebChromeClient(BindPhonwWebViewFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        // Below 80 the bar is shown. From 80 up the pending timeout is cancelled, and at 100 the
        // bar is hidden. So at 90 the bar stays visible with no timeout pending.
        if (newProgress < 80)
        {
            if (fragment.progressBar != null)
            	fragment.progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
        	fragment.handler.removeCallbacks(fragment.stopLoadingTask);
            if (fragment.progressBar != null && newProgress >= 100)
            {
            	fragment.progressBar.setVisibility(View.GONE);
            }
        }
        // Progress is stored before updateNavigationButtons runs, so the refresh icon shows the
        // right stop or refresh state.
        fragment.progress = newProgress;
        fragment.updateNavigationButtons();
        if (fragment.progressBar != null)
        	fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        super.onReceivedTitle(view, title);
    }
}
