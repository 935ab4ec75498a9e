package com.iflytek.resource;

/** Stand-in for the iFlytek MSC SDK's com.iflytek.resource.MscSetting: its logging switches. */
public class MscSetting {
	public static boolean showLog = false;

	public static boolean saveTestLog = false;
}
