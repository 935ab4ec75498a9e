/*
 * UI-thread task that dismisses the fragment's progress indicator, but only while it is showing.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$16 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$16(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isProgressShowing()) {
			fragment.dismissProgress();
		}
	}

}
