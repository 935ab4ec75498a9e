/*
 * Opens the stored link in the web view fragment on click, with the stored title and a localized
 * back label; links that isSiteUrl accepts first get sid, appid and htf query parameters appended.
 */
package com.meltavex.mobile.android.lbs;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.RenRenUrlSpan;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.android.webview.LBSWebViewFragment;

class SearchEventAdapter$1
	implements View.OnClickListener
{
	private SearchEventAdapter adapter;
	private String url;
	private String title;

	SearchEventAdapter$1(SearchEventAdapter adapter, String url, String title){
		this.adapter = adapter;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View view) {
		String tempurl = this.url;
		if (RenRenUrlSpan.isSiteUrl(tempurl)) {
			// Any "?" in the link picks "&", so "a?x=1" becomes "a?x=1&sid=..." and "a" becomes
			// "a?sid=...".
			if(tempurl.contains("?")){
				tempurl = tempurl + "&sid=" + Variables.sessionKey + "&appid="+ Variables.clientId + "&htf=" + "425";
			} else{
				tempurl = tempurl + "?sid=" + Variables.sessionKey + "&appid="+ Variables.clientId + "&htf=" + "425";
			}
		}
		
		// Links that isSiteUrl rejects arrive here unchanged.
		LBSWebViewFragment.start(this.adapter.activity, RenrenApplication.getInstance().getResources().getString(
				R.string.webview_back_label), this.title, tempurl);
	}
}
