/*
 * Click listener for the second set of URL spans built by parseTextWithMentions: it stops any
 * audio that is playing or suspended, then opens the stored URL in a browser with the stored
 * context.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.view.View;

class LinkAndEmotionParserUtil$4 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$4(LinkAndEmotionParserUtil linkandemotionparserutil, String s, Context context) {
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
