package com.meltavex.mobile.android.thirdparty;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.mobile.android.sonyericsson.EventStreamReceiver;

/**
 * Handles incoming requests on the main looper
 */
final class ServiceHandler extends Handler{
	/**
	 * Bound to the main looper, so the sync calls run on the UI thread.
	 */
	public ServiceHandler(RenrenFetchService that) {
		super(Looper.getMainLooper());
		this.that = that;
	}
	/**
	 * Pointer to the owner service
	 */
	private RenrenFetchService that;
	/**
	 * Message type for friends and newsfeed synchronizing
	 */
	private static int
		MSG_SYNC_PRIMARY = 1,
		MSG_SYNC_SECONDARY = 2;
	/**
	 * Post a sync message
	 * @param doStopFather an argument identifies that the owner service will stop or not. if true then the service will stop when command completes.
	 * @return true if succeeded, otherwise false
	 */
	public final boolean postSyncCommand(int command, int what, boolean doStopFather){
		// The parameter named "what" actually carries a start id and goes into arg2. The command
		// goes into arg1, and msg.what holds the stop flag as 1 or 0.
		boolean result = true;
		Message msg;
		switch(command){
		case RenrenFetchService.WHAT_MANUAL_SYNC:
			msg = obtainMessage();
			msg.arg1 = command;
			msg.arg2 = what;
			msg.what = doStopFather? 1 : 0;
			sendMessage(msg);
			break;
		case RenrenFetchService.WHAT_AUTO_SYNC_INTERVAL_CHANGE:
			msg = obtainMessage();
			msg.arg1 = command;
			msg.arg2 = what;
			msg.what = doStopFather? 1 : 0;
			sendMessage(msg);
			break;
		// Any other command sends nothing and returns false.
		default:
			result = false;
		}
		return result;
	}

	@Override
	public final void handleMessage(Message msg){
		switch(msg.arg1){
		case RenrenFetchService.WHAT_MANUAL_SYNC:
			RenrenService.syncFriends(that, null);
			// A nonzero value means the service start recorded in arg2 is released once the sync
			// returns.
			if (msg.what != 0){
				that.stopSelf(msg.arg2);
			}
			break;
		case RenrenFetchService.WHAT_AUTO_SYNC_INTERVAL_CHANGE:
			// With Timescape on, the feed also goes to its event stream.
			if (EventStreamReceiver.timescapeEnabled) {
				RenrenService.fetchNewsFeedToDb(that);
			} else {
				RenrenService.fetchNewsFeed(that, null);
			}
			if (msg.what != 0){
				that.stopSelf(msg.arg2);
			}
			break;
		}
	}
}
