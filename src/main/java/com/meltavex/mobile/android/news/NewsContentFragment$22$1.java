/*
 * UI-thread step after a bulk delete. It shows the empty state if needed, and also updates it when
 * the adapter exists and the shared news vector is empty.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$22$1 implements Runnable {

	private NewsContentFragment$22 owner;

	NewsContentFragment$22$1(NewsContentFragment$22 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String s = "size=s" + owner.fragment.newsAdapter.getCount();
		owner.fragment.showEmptyStateIfNeeded();
		if (owner.fragment.newsAdapter != null
				&& NewsContentFragment.newsVector != null
				&& NewsContentFragment.newsVector.size() == 0) {
			owner.fragment.updateEmptyState();
		}
	}

}
