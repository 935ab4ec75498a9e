/*
 * Built per phone number found in a message. A click stops any active playback through the parser,
 * then opens the dialer with the number filled in but not yet called.
 */
package com.meltavex.mobile.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on a phone number in a message: opens the dialer with the number.
 */
class LinkAndEmotionParserUtil$5 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$5(LinkAndEmotionParserUtil linkandemotionparserutil, Context context, String s) {
		util = linkandemotionparserutil;
		context1 = context;
		phoneNumber = s;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		// Needed because the context may not be an Activity, and starting an activity from another
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context1.startActivity(intent);
	}

	private LinkAndEmotionParserUtil util;
	private Context context1;
	private String phoneNumber;
}
