/*
 * UI-thread task that refreshes the news adapter, then re-adds the loading placeholder if it is
 * showing.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$24 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$24(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshNewsAdapter();
		if (fragment.isLoadingPlaceholderShown()) {
			fragment.addLoadingPlaceholder();
		}
	}

}
