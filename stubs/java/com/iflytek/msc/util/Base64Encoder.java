package com.iflytek.msc.util;

import android.util.Base64;

/** Stand-in for the iFlytek MSC SDK's Base64Encoder: standard Base64 on one line. */
public class Base64Encoder {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
