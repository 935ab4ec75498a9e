/*
 * Stops any sound that is playing when a phone-state broadcast reports the phone ringing or off
 * the hook.
 */
package com.meltavex.mobile.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.meltavex.mobile.android.utils.Methods;

/**
 * 监听来电/通话状态的广播接收者：电话响铃或接通时停止正在播放的语音
 */
public class PhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// The constants are compared from their side, so a broadcast without the state extra (a
		// null state) simply does nothing.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
				|| TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			Methods.stopSoundIfPlaying();
		}
	}
}
