/*
 * Reloads the news list. It flags a reset when the footer was hidden, refreshes the adapter,
 * restores the saved scroll position and updates the tab from emptiness and notice state.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$17 implements Runnable {

	private NewsContentFragment fragment;

	NewsContentFragment$17(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		String s = "getDatas" + fragment.hideFooter;
		if (fragment.hideFooter) {
			fragment.needsReset = true;
		}
		fragment.refreshNewsAdapter();
		fragment.listView.setSelection(fragment.listPosition);
		fragment.listView.invalidate();
		fragment.refreshTab(fragment.isListEmpty(),
				fragment.allNoticeChecked.booleanValue());
	}

}
