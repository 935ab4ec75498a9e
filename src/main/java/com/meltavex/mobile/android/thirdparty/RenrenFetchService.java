/*
 * Drives friend and newsfeed syncs from start commands. onStart maps each of four action strings
 * to a WHAT_ code, and handleCommand either posts syncs straight to ServiceHandler or runs a Timer
 * whose FetchTimerTask posts a newsfeed sync every interval. appActive and tsActive record which
 * caller, told apart by the FROM_TS extra, still wants syncing. startId holds the start id tied to
 * the running timer, so a later command can stop it.
 */
package com.meltavex.mobile.android.thirdparty;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.meltavex.mobile.android.utils.Variables;

import java.util.Timer;

/**
 * RenrenFetchService is making an user's newsfeed and friends up-to-date
 */
public class RenrenFetchService extends Service {

	private static final String LOG_TAG = "FetchService";

	/**
	 * Command codes shared with ServiceHandler, which switches on them in msg.arg1;
	 * postSyncCommand accepts only the first two, and the other two stay inside handleCommand.
	 */
	final static int
		WHAT_MANUAL_SYNC = 1,
		WHAT_AUTO_SYNC_INTERVAL_CHANGE = 2,
		WHAT_ACTIVATE = 3,
		WHAT_INACTIVATE = 4;

	private Timer syncTimer = null;
	/**
	 * Start id that the current timer keeps, or null when none; each path that starts a timer also
	 * sets it, and FetchTimerTask passes it on with every tick.
	 */
	Integer startId = null;

	private boolean appActive = false;
	private boolean tsActive = false;

	/**
	 * Handle a command with some synchronization policy:
	 * synchronize right now, set the timer for future syncs.
	 * @param what a command what
	 * @param newStartId an identifier of this start
	 */
	private void handleCommand(int what, int newStartId){

		// Converts the preference from minutes to milliseconds: the default of 3 gives 3 * 60 *
		// 1000 = 180000 ms, and zero or a negative value means no timer is started.
		final int syncInterval = RenrenPreferenceUtil.getSyncInterval(getBaseContext()) * 60 * 1000;

		switch(what){
		case WHAT_MANUAL_SYNC:
			{
			// Stop father if no sync activity working
			boolean doStopFather = (startId == null);

			// Posted before the friend sync, so the handler runs the newsfeed fetch first; it may
			// stop the service only when no timer holds a start id.
			handler.postSyncCommand(WHAT_AUTO_SYNC_INTERVAL_CHANGE, newStartId, doStopFather);
			// The friend sync is always told to stop this start once it finishes.
			handler.postSyncCommand(WHAT_MANUAL_SYNC, newStartId, true);

			}
			break;
		case WHAT_AUTO_SYNC_INTERVAL_CHANGE:
			// Stop father
			if (startId != null) {
				// The start id held by the old timer is released before this command's id takes
				// its place.
				stopSelf(startId);
			}

			this.startId = newStartId;

			if (syncTimer != null){
				syncTimer.cancel();
				syncTimer = null;
			}

			// A timer is kept only while some caller is active and the interval is positive;
			// otherwise this start is stopped and no id is held.
			if ((appActive || tsActive) && syncInterval > 0){
				syncTimer = new Timer();
				// The first newsfeed sync comes 100 ms after scheduling, then one per interval at
				// a fixed rate.
				syncTimer.scheduleAtFixedRate(new FetchTimerTask(this), 100, syncInterval);
				String message = "start timer " + syncInterval + "[ms]";
			} else {
				stopSelf(startId);
				this.startId = null;
			}

			break;
		case WHAT_ACTIVATE:
			// The immediate friend sync stops the service afterwards only when no timer exists and
			// none will start below, for example when the interval is 0.
			handler.postSyncCommand(WHAT_MANUAL_SYNC, newStartId, syncTimer == null && syncInterval <= 0);

			// An already running timer is left alone, so repeated activation does not reset its
			// schedule or its start id.
			if (syncTimer == null && syncInterval > 0) {
				syncTimer = new Timer();
				syncTimer.scheduleAtFixedRate(new FetchTimerTask(this), 100, syncInterval);
				String message = "start timer " + syncInterval + "[ms]";

				startId = newStartId;
			}

			break;
		case WHAT_INACTIVATE:
			// Teardown waits until both the app flag and the FROM_TS flag are cleared; while
			// either is still set, nothing is stopped.
			if (!appActive && !tsActive) {
				if (startId != null) {
					stopSelf(startId);
					startId = null;
				}
				if (syncTimer != null) {
					syncTimer.cancel();
					syncTimer = null;
				}
				stopSelf(newStartId);
			}
			break;
		}
	}

	/**
	 * Handler thread singleton
	 */
	private Looper looper;
	/**
	 * Handle request
	 */
	ServiceHandler handler;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		HandlerThread thread = new HandlerThread(LOG_TAG);
		thread.start();

		this.looper = thread.getLooper();
		this.handler = new ServiceHandler(this);
	}

	@Override
	public final void onDestroy() {
		// Cancelling the timer here means no further FetchTimerTask runs after the service is
		// destroyed.
		if (syncTimer != null){
			syncTimer.cancel();
			syncTimer = null;
		}
		this.looper.quit();

		super.onDestroy();
	}

	@Override
	public final void onStart(Intent intent, int startId) {
		Variables.initDeviceInfo(this);
		// A null intent carries no action to route, so this start is stopped at once.
		if (intent == null) {
			stopSelf(startId);
			return;
		}
		String action = intent.getAction();

		if (action.equals("com.meltavex.mobile.android.thirdparty.ACTION_MANUAL_SYNC")) {
			handleCommand(WHAT_MANUAL_SYNC, startId);
		} else if (action.equals("com.meltavex.mobile.android.thirdparty.ACTION_AUTO_SYNC_INTERVAL_CHANGE")) {
			handleCommand(WHAT_AUTO_SYNC_INTERVAL_CHANGE, startId);
		} else if (action.equals("com.meltavex.mobile.android.thirdparty.ACTION_ACTIVATE")){
			// The FROM_TS extra picks which of the two flags this activation sets; the service
			// counts as active while either is true.
			if (intent.getBooleanExtra("com.meltavex.mobile.android.thirdparty.FROM_TS", false)) {
				tsActive = true;
			} else {
				appActive = true;
			}
			handleCommand(WHAT_ACTIVATE, startId);

		} else if (action.equals("com.meltavex.mobile.android.thirdparty.ACTION_INACTIVATE")){
			if (intent.getBooleanExtra("com.meltavex.mobile.android.thirdparty.FROM_TS", false)) {
				tsActive = false;
			} else {
				appActive = false;
			}

			handleCommand(WHAT_INACTIVATE, startId);

		} else {
			String message = "Unknown intent action: " + action;

			stopSelf(startId);
		}
	}
}
