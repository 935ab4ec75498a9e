/*
 * Stops active playback, then opens the group profile only when the stored context is an Activity;
 * otherwise the click does nothing beyond the stop.
 */
package com.meltavex.mobile.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.meltavex.mobile.android.lbsgroup.FreshmanGroupProfileFragment;

/**
 * Click on "搜索群号" and a group number in a message: opens the profile of the group with that
 * number.
 */
class LinkAndEmotionParserUtil$9 implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$9(LinkAndEmotionParserUtil linkandemotionparserutil, String s, Context context) {
		util = linkandemotionparserutil;
		groupNumber = s;
		context1 = context;
	}

	@Override
	public void onClick(View v) {
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		if (context1 instanceof Activity) {
			// The group number must be all digits, or Long.parseLong throws NumberFormatException.
			FreshmanGroupProfileFragment.start((Activity) context1, Long.parseLong(groupNumber), 2, "", "");
		}
	}

	private LinkAndEmotionParserUtil util;
	private String groupNumber;
	private Context context1;
}
