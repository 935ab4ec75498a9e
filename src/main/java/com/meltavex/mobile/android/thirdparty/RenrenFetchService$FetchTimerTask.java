package com.meltavex.mobile.android.thirdparty;

import java.util.TimerTask;

/**
 * Message posting agent
 */
class FetchTimerTask extends TimerTask{
	/**
	 * Runs on the Timer thread. It only posts to the handler, so the actual work happens on the
	 * main thread.
	 */
	public FetchTimerTask(RenrenFetchService that){
		this.that = that;
	}
	/**
	 * Pointer to the owner service
	 */
	private RenrenFetchService that;

	@Override
	public void run(){
		// Passing false means a periodic fetch never stops the service. startId may be null here,
		// and unboxing it would then throw.
		that.handler.postSyncCommand(RenrenFetchService.WHAT_AUTO_SYNC_INTERVAL_CHANGE, that.startId, false);
	}
}
