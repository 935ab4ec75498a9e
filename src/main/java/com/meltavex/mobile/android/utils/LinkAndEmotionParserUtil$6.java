/*
 * Holds the anchor's URLSpan and reads its address only at click time. Like the other link
 * listeners, it stops active playback before opening the address through Methods.openUrl.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Click on an html anchor of a message: opens its address inside the app.
 */
class LinkAndEmotionParserUtil$6 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$6(LinkAndEmotionParserUtil linkandemotionparserutil, URLSpan span, Context context) {
		util = linkandemotionparserutil;
		urlSpan = span;
		context1 = context;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		Methods.openUrl(urlSpan.getURL(), context1, true);
	}

	private LinkAndEmotionParserUtil util;
	private URLSpan urlSpan;
	private Context context1;
}
