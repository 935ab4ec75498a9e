/*
 * A click listener for the back button: when the WebView has back history, it steps back one page
 * and refreshes the navigation icons.
 */
package com.meltavex.mobile.android.lbsgroup.create;

import android.view.View;

class BindPhonwWebViewFragment$3 implements View.OnClickListener
{
	private BindPhonwWebViewFragment fragment;

	BindPhonwWebViewFragment$3(BindPhonwWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v)
    {
        if (fragment.webView != null && fragment.webView.canGoBack())
        {
        	fragment.webView.goBack();
        	fragment.updateNavigationButtons();
        }
    }
}
