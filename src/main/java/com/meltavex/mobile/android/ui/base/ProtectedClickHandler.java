/*
 * Keeps one shared timestamp behind a single instance, so an accepted tap on any view blocks taps
 * on every view for INTERVAL ms. It uses the uptime clock, and the method is synchronized so two
 * callers cannot both pass the check.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards against double taps: a click within INTERVAL ms of the last accepted one is dropped.
 */
public final class ProtectedClickHandler {

	private static final long INTERVAL = 500L;
	private static final ProtectedClickHandler INSTANCE = new ProtectedClickHandler();
	/**
	 * Zero until the first accepted click, so zero is read as "never clicked" rather than as a
	 * time.
	 */
	private long lastClickTime;

	private ProtectedClickHandler() {
	}

	public static ProtectedClickHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Unless a click was accepted less than INTERVAL ms ago, runs the action (the caller arms
	 * itself) and then clicks the view again, which does the caller's work; true when it ran.
	 */
	public synchronized boolean protectClick(View view, Runnable action) {
		long now = SystemClock.uptimeMillis();
		// Example: a click accepted at 1000 makes a tap at 1300 be dropped, and lastClickTime
		// stays 1000; a tap at 1500 passes.
		if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
			return false;
		}
		lastClickTime = now;
		action.run();
		view.performClick();
		return true;
	}
}
