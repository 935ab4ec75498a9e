package com.iflytek;

/** Stand-in for the iFlytek MSC SDK's com.iflytek.Version (the SDK is not served): its version string. */
public class Version {
	private static final String VERSION = "1.0.1078";

	public static String getVersion() {
		return VERSION;
	}
}
