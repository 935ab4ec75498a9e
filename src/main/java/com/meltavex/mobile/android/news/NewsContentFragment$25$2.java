/*
 * Closing step posted after every birthday response. It re-adds the loading placeholder if it is
 * showing, updates the tab from list emptiness and birthdayChecked, and then ends and redraws the
 * pull-to-refresh list.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$25$2 implements Runnable {
	private NewsContentFragment$25 owner;

	NewsContentFragment$25$2(NewsContentFragment$25 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.fragment.isLoadingPlaceholderShown()) {
			owner.fragment.addLoadingPlaceholder();
		}
		owner.fragment.refreshTab(owner.fragment.isListEmpty(),
				owner.fragment.birthdayChecked.booleanValue());
		if (owner.fragment.listView != null) {
			owner.fragment.listView.refreshComplete();
			owner.fragment.listView.invalidate();
		}

	}

}
