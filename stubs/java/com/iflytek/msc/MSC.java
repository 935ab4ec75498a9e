package com.iflytek.msc;

import android.util.Log;

/** Stand-in for the iFlytek MSC SDK's com.iflytek.msc.MSC (its native engine is not served): the debug log switch. */
public class MSC {
	private static boolean debugLog;

	public static void DebugLog(boolean show) {
		debugLog = show;
		if (show) {
			Log.d("MSC", "debug log on");
		}
	}
}
