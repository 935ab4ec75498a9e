/*
 * A click listener for the refresh button, which acts as a stop button while a page is loading; it
 * decides by the progress value the chrome client records.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.view.View;

class BindPhonwWebViewFragment$4 implements View.OnClickListener
{
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$4(BindPhonwWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v)
    {
        if (fragment.webView != null)
        {
            // Progress from 1 to 99 means a load is running, so the click stops it and resets
            // progress to 0. Progress of 0 or 100 counts as idle.
            if (fragment.progress <= 99 && fragment.progress != 0)
            {
            	fragment.webView.stopLoading();
            	fragment.progress = 0;
            }
            else
            {
                // If the current URL is null or is the offline page, the last intercepted link is
                // loaded, or the start URL if no link was intercepted.
                if (fragment.currentUrl != null && !fragment.currentUrl.equals("file:///android_asset/web/network.html"))
                {
                	fragment.webView.reload();
                }
                else
                {
                    if (fragment.overrideUrl != null)
                    	fragment.webView.loadUrl(fragment.overrideUrl);
                    else
                    	fragment.webView.loadUrl(fragment.url);
                }
            }
            fragment.updateNavigationButtons();
        }
    }
}
