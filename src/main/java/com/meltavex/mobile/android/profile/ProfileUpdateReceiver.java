/*
 * Broadcast receiver built with a profile content fragment; receiving a broadcast takes no action.
 */
package com.meltavex.mobile.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProfileUpdateReceiver extends BroadcastReceiver {

	private ProfileContentFragment fragment;

	ProfileUpdateReceiver(ProfileContentFragment profileContentFragment) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
