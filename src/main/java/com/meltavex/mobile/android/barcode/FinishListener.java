/*
 * Closes a given activity from three entry points: a dialog button click, a dialog cancel, or
 * being run as a Runnable, for example by a scheduled executor. Each one calls run, which calls
 * finish.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener used to exit the app in a few cases.
 * 
 * 简单的监听器被用于在极少数情况下退出应用。
 * 
 */
public final class FinishListener implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener, Runnable {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	public void onCancel(DialogInterface dialogInterface) {
		run();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		run();
	}

	public void run() {
		activityToFinish.finish();
	}

}
