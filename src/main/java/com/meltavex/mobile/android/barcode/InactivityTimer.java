/*
 * Finishes an activity once 60 seconds pass without the countdown being restarted. A single daemon
 * thread runs the scheduled FinishListener, and pendingTimeout holds the outstanding task. Every
 * reschedule cancels the old task first, so at most one timeout is pending. stop cancels the task
 * and shuts the executor down, after which any new schedule call is rejected.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Finishes an activity after a period of inactivity.
 * </p>
 * 
 * 在一段时间的不活动结束后，活动。
 * 
 */
final class InactivityTimer {

	private static final int INACTIVITY_SECONDS = 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors
			.newSingleThreadScheduledExecutor(new InactivityTimer$DaemonThreadFactory());
	private ScheduledFuture pendingTimeout = null;

	private InactivityTimer(Activity activity) {
		this.activity = activity;
		cancelPending();
		pendingTimeout = executor.schedule(new FinishListener(activity),
				INACTIVITY_SECONDS, TimeUnit.SECONDS);
	}

	private void restart() {
		cancelPending();
		pendingTimeout = executor.schedule(new FinishListener(activity),
				INACTIVITY_SECONDS, TimeUnit.SECONDS);
	}

	private void cancelPending() {
		if (pendingTimeout != null) {
			pendingTimeout.cancel(true);
			pendingTimeout = null;
		}
	}

	private void stop() {
		cancelPending();
		executor.shutdown();
	}

}
