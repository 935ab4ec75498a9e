package com.meltavex.mobile.android.thirdparty;

/**
 * Names of intents and extras for the fetch service and the notification receiver.
 */
public class IntentConst {
	private static final String PACKAGE_PREFIX = "com.meltavex.mobile.android.thirdparty.";
	/**
	 * The action names of RenrenFetchService.
	 * RenrenFetchService repeats the same strings as literals, and the two must match.
	 */
	public static final class Service{
		public static final String
			MANUAL_SYNC = PACKAGE_PREFIX + "ACTION_MANUAL_SYNC",
			AUTO_SYNC_INTERVAL_CHANGE = PACKAGE_PREFIX + "ACTION_AUTO_SYNC_INTERVAL_CHANGE",
			ACTIVATE = PACKAGE_PREFIX + "ACTION_ACTIVATE",
			INACTIVATE = PACKAGE_PREFIX + "ACTION_INACTIVATE",
			FROM_TS = PACKAGE_PREFIX + "FROM_TS";
	}
	/**
	 * The unread count extra goes with SHOW_NOTIFICATION.
	 */
	public static final class Receiver{
		/* Intent Actions */
		public static final String
			SHOW_NOTIFICATION = PACKAGE_PREFIX + "SHOW_NOTIFICATION",
			HIDE_NOTIFICATION = PACKAGE_PREFIX + "HIDE_NOTIFICATION";
		/* Intent Extras */
		public static final String UNREAD_COUNT = PACKAGE_PREFIX + "UNREAD_COUNT";
	}
}
