/*
 * UI-thread step for the may-know request. It merges new suggestions into friendNews, then either
 * removes the load-more placeholder or restores the loading one. It sets the footer from
 * firstLoad, and finally appends to the request adapter on load-more or redraws the friends
 * adapter.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$20$1 implements Runnable {

	private NewsContentFragment$20 owner;

	NewsContentFragment$20$1(NewsContentFragment$20 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.mayKnowAdded) {
			owner.fragment.friendNews.addAll(owner.fragment.mayKnowNew);
		}
		if (owner.fragment.loadingMore) {
			// When loading more, placeholderItem is removed from the list before the new rows are
			// shown.
			owner.fragment.friendNews.remove(owner.fragment.placeholderItem);
		} else {
			if (owner.fragment.isProgressShowing() && owner.fragment.isLoadingPlaceholderShown()) {
				owner.fragment.addLoadingPlaceholder();
			}
		}
		// 根据返回结果更新脚标
		owner.fragment.setFooterVisible(owner.fragment.firstLoad);
		if (owner.flag) {
			owner.fragment.requestAdapter.addItems(owner.fragment.mayKnowNew);
			owner.fragment.listView.loadMoreComplete();
		} else {
			owner.fragment.refreshFriendAdapter();
			if(owner.fragment.listView != null){
				owner.fragment.listView.refreshComplete();
			}
		}

	}

}
