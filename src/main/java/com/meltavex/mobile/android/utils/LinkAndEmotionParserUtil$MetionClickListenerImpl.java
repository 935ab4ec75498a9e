/*
 * Holds the user id as text and the mention as written. On click it stops active playback and
 * opens that profile in the current activity.
 */
package com.meltavex.mobile.android.utils;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;
import com.meltavex.mobile.android.service.VarComponent;

/**
 * Click on an @mention: opens the mentioned user's profile.
 */
class LinkAndEmotionParserUtil$MetionClickListenerImpl implements android.view.View.OnClickListener {

	LinkAndEmotionParserUtil$MetionClickListenerImpl(LinkAndEmotionParserUtil linkandemotionparserutil, String uid, String at) {
		util = linkandemotionparserutil;
		this.uid = uid;
		this.at = at;
	}

	@Override
	public void onClick(View v) {
		// uid must parse as a long and at must hold at least one character, or the click throws
		// after playback has already stopped.
		LinkAndEmotionParserUtil.stopPlaybackIfActive(util);
		// at is "@name"; the profile title takes the name without the sign.
		ProfileContentFragment.show(VarComponent.getCurrentActivity(), Long.parseLong(uid), at.substring(1));
	}

	private LinkAndEmotionParserUtil util;
	private String uid;
	private String at;
}
