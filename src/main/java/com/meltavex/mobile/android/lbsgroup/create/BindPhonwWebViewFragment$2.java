/*
 * A click listener for the forward button: when the fragment's WebView has forward history, it
 * steps forward one page and then refreshes the navigation button icons to match.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.view.View;

class BindPhonwWebViewFragment$2 implements View.OnClickListener
{
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$2(BindPhonwWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v)
    {
        if (fragment.webView != null && fragment.webView.canGoForward())
        {
        	fragment.webView.goForward();
        	fragment.updateNavigationButtons();
        }
    }
}
