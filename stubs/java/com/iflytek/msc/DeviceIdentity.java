package com.iflytek.msc;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the iFlytek MSC SDK's com.iflytek.msc.DeviceIdentity: the device's id, Android's ANDROID_ID. */
public class DeviceIdentity {
	public static String getId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "unknown" : id;
	}
}
