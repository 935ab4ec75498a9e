/*
 * A click first stops any active playback through the parser, then passes the stored address and
 * context to Methods.openInBrowser.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.view.View;

/**
 * Click on an address in a message: opens it in the browser.
 */
class LinkAndEmotionParserUtil$7 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$7(LinkAndEmotionParserUtil linkandemotionparserutil, String s, Context context) {
		util = linkandemotionparserutil;
		url = s;
		context1 = context;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		Methods.openInBrowser(url, context1);
	}

	private LinkAndEmotionParserUtil util;
	private String url;
	private Context context1;
}
