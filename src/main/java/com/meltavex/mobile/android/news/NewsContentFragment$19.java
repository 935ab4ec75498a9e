/*
 * UI-thread task that dismisses the fragment's progress indicator, but only while it is showing.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$19 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$19(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isProgressShowing()) {
			fragment.dismissProgress();
		}
	}

}
