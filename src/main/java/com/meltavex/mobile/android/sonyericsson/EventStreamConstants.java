/*
 * Constant strings and content URIs shared by EventStreamReceiver, which answers the broadcasts,
 * and EventStreamAccessor, which writes events and friends.
 */
package com.meltavex.mobile.android.sonyericsson;

import android.net.Uri;

/**
 * Names of the Timescape event stream (Sony Ericsson's feed of events from plug-ins): its
 * provider's tables, their columns and the broadcasts it sends to plug-ins.
 */
public final class EventStreamConstants {
	/**
	 * Every provider URI below is built on this authority.
	 */
	public static final String AUTHORITY = "com.sonyericsson.eventstream";
	/** Timescape asks plug-ins to register, to refresh, and to show one event. */
	public static final String REGISTER_PLUGINS_REQUEST_INTENT = "com.sonyericsson.eventstream.REGISTER_PLUGINS";
	public static final String REFRESH_REQUEST_INTENT = "com.sonyericsson.eventstream.REFRESH_REQUEST";
	public static final String VIEW_EVENT_INTENT = "com.sonyericsson.eventstream.VIEW_EVENT_DETAIL";

	public static final class ProviderUris {
		/**
		 * Each URI is the content scheme, the authority and one table path; eventsUri, for
		 * instance, ends in /event and takes the rows EventStreamAccessor.insertEvent writes.
		 */
		public static final Uri pluginsUri = Uri.parse("content://" + AUTHORITY + "/plugin");
		public static final Uri sourcesUri = Uri.parse("content://" + AUTHORITY + "/source");
		public static final Uri eventsUri = Uri.parse("content://" + AUTHORITY + "/event");
		public static final Uri friendsUri = Uri.parse("content://" + AUTHORITY + "/friend");
	}
}
