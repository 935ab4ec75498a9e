/*
 * Follows the same flow as the other link listeners: stop active playback, then open the stored
 * address with Methods.openUrl, passing true as the anchor listener does.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.view.View;

/**
 * Click on an address in a text with an activity tag: opens it inside the app.
 */
class LinkAndEmotionParserUtil$8 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$8(LinkAndEmotionParserUtil linkandemotionparserutil, Context context, String s) {
		util = linkandemotionparserutil;
		context1 = context;
		url = s;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		Methods.openUrl(url, context1, true);
	}

	private LinkAndEmotionParserUtil util;
	private Context context1;
	private String url;
}
