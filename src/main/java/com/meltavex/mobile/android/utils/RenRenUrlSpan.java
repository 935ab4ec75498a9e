package com.meltavex.mobile.android.utils;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.webview.BaseWebViewFragment;

import java.util.Locale;

/**
 * 模版消息url点击工具
 */
public class RenRenUrlSpan extends ClickableSpan {
    
	private Context context;
	private String url;
	
	/**
	 * A click opens url in the app's web page screen, started from context.
	 */
	public RenRenUrlSpan(String url, Context context){
		this.url = url;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		// Null or empty URLs do nothing.
		if(url == null || url.equals("")){
			return ;
		}
		// 站内链接追加sid参数
		if (isSiteUrl(url)) {
			// Changes the stored url field. A second click appends sid again, for example
			// "a?sid=K&sid=K".
			if (url.contains("?")) {
				this.url = this.url + ("&sid=" + Variables.sessionKey);
			} else {
				this.url = this.url + ("?sid=" + Variables.sessionKey);
			}
		}
		// The two strings are application resources, looked up by their raw resource IDs.
		BaseWebViewFragment.start(context,
				RenrenApplication.getInstance().getResources().getString(R.string.webview_back_label),
				RenrenApplication.getInstance().getResources()
						.getString(R.string.webview_link_title),
				this.url);
	}

	/** Whether url, with or without its scheme, is on the service's own domain; false for null. */
	public static boolean isSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null) {
			uri = Uri.parse("http://" + url);
		}
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// Matches the domain itself or any subdomain, ignoring case. "evilsocial.example" does not
		// match.
		return host.equals("social.example") || host.endsWith(".social.example");
	}
}
