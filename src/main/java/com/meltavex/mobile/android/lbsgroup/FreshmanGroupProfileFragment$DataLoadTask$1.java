/*
 * Runnable that hides the fragment's progress bar, checking first that it is showing so a bar that
 * is already dismissed is left untouched.
 */
package com.meltavex.mobile.android.lbsgroup;

class FreshmanGroupProfileFragment$DataLoadTask$1 implements Runnable {
	private FreshmanGroupProfileFragment$DataLoadTask task;

	FreshmanGroupProfileFragment$DataLoadTask$1(FreshmanGroupProfileFragment$DataLoadTask dataLoadTask) {
		this.task = dataLoadTask;
	}

	@Override
	public void run() {
		if (this.task.fragment.isProgressBarShowing()) {
			this.task.fragment.dismissProgressBar();
		}
	}
}
