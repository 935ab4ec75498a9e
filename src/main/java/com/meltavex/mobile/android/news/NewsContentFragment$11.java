/*
 * Click listener that refreshes the current tab only when that tab already holds items and no
 * loading placeholder is showing; with an empty list it shows the empty tip as a toast instead.
 */
package com.meltavex.mobile.android.news;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$11 implements View.OnClickListener {

	private NewsContentFragment fragment;

	NewsContentFragment$11(NewsContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// When showToast is true the refresh is skipped. It is also set while the placeholder is
		// showing, and no toast appears in that case.
		Boolean showToast = false;
		if (fragment.tabType == 0) {
			int size = 0;
			if (NewsContentFragment.newsVector != null) {
				size = NewsContentFragment.newsVector.size();
			}
			if (fragment.isLoadingPlaceholderShown()) {
				showToast = true;
			} else if (NewsContentFragment.newsVector != null && size != 0) {
			} else {
				showToast = true;
				Methods.showToast(fragment.emptyTip, false);
			}
		} else if (fragment.tabType == 1) {
			int size = 0;
			if (fragment.friendNews != null) {
				size = fragment.friendNews.size();
			}
			if (fragment.isLoadingPlaceholderShown()) {
				showToast = true;
			} else if (fragment.friendNews != null && size != 0
					&& !((NewsFriendItem) fragment.friendNews.get(0)).isFlagged()
					&& fragment.boolArg) {
			} else {
				showToast = true;
				Methods.showToast(fragment.emptyTip, false);
			}
		}
		if (showToast) {
		} else {
			fragment.onTabRefresh(fragment.tabType);
		}
	}

}
