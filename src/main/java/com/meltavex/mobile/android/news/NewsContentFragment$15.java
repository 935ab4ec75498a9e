/*
 * UI-thread task that adds the fragment's pending notices to the news adapter when both exist,
 * then redraws the list and shows the empty state if needed.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$15 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$15(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getNewsAdapter() != null) {
			if (fragment.noticeVector != null)
				fragment.getNewsAdapter().addNotices(fragment.noticeVector);
		}
		fragment.listView.invalidate();
		fragment.showEmptyStateIfNeeded();
	}

}
