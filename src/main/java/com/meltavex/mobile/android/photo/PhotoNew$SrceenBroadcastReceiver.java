/*
 * Receiver for screen power broadcasts. SCREEN_ON calls the static PhotoNew.onScreenOn, SCREEN_OFF
 * calls onScreenOff on the held activity, and any other action is ignored.
 */
package com.meltavex.mobile.android.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhotoNew$SrceenBroadcastReceiver extends BroadcastReceiver {
	private PhotoNew photoNew;

	/**
	 * The byte argument is ignored; construction goes to the private constructor.
	 */
	PhotoNew$SrceenBroadcastReceiver(PhotoNew photoNew, byte b) {
		this(photoNew);
	}

	private PhotoNew$SrceenBroadcastReceiver(PhotoNew photoNew) {
		this.photoNew = photoNew;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The constant is the receiver of equals, so a null action matches neither branch and
		// throws nothing.
		if ("android.intent.action.SCREEN_ON".equals(action)) {
			PhotoNew.onScreenOn();
		} else if ("android.intent.action.SCREEN_OFF".equals(action)) {
			this.photoNew.onScreenOff();
		}
	}
}
