/*
 * Drives the popup's progress bar from the page loading progress. Below 80 the bar is made
 * visible, and at 100 it is hidden. Values from 80 to 99 leave its visibility unchanged. Each call
 * also writes the value into the bar, so at 90 the bar stays as it was but shows 90.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// 加载网页的进度监听
public class LbsHomeNewFragment$LbsWebChromeClient extends WebChromeClient
{
	private LbsHomeNewFragment fragment;
	
	public LbsHomeNewFragment$LbsWebChromeClient(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}

	@Override
	public void onProgressChanged(WebView view, int progress)
	{
		super.onProgressChanged(view, progress);
		if (progress >= 80)
		{
			fragment.handler.removeCallbacks(null);
			if ((fragment.progressBar != null) && (progress >= 100))
				fragment.progressBar.setVisibility(View.GONE);
		}
		else if (fragment.progressBar != null)
			fragment.progressBar.setVisibility(View.VISIBLE);
		if (fragment.progressBar != null)
		{
			fragment.progressBar.setProgress(progress);
			return;
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);
	}
	
}
