/*
 * Raises the matching progress by one every 500 ms while the view is matching, up to 30, which
 * takes about 15 seconds; restart resets the count, and start resumes from it.
 */
package com.meltavex.mobile.android.contact;

import java.util.Timer;
import java.util.TimerTask;

class MatchingTimer {
	private Timer timer;
	int seconds;
	final ImportingView view;

	MatchingTimer(ImportingView arg) {
		super();
		view = arg;
		seconds = 0;
	}

	private void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 1 is ImportingView's matching state; any other state cancels the timer.
				if (view.state == 1) {
					seconds++;
					if (seconds > 30) { // matching progress stops at 30
						seconds = 30;
						MatchingTimer.this.stop();
					}
					view.updateProgress(seconds);
				} else {
					MatchingTimer.this.stop();
				}
			}
		}, 0, 500);
	}

	public final void restart() {
		if (timer != null) {
			timer.cancel();
		}
		seconds = 0;
		startTimer();
	}

	public final void stop() {
		timer.cancel();
	}

	public final void start() {
		startTimer();
	}

	public final void dispose() {
		timer.cancel();
		timer = null;
	}
}
