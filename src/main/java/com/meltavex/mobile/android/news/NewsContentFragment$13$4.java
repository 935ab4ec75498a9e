/*
 * Closing step posted after every news response, whether it succeeded or not. It re-adds the
 * loading placeholder if it is showing, updates the tab from list emptiness and the notice flag,
 * then ends the pull-to-refresh.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$13$4 implements Runnable {
	private NewsContentFragment$13 owner;

	NewsContentFragment$13$4(NewsContentFragment$13 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.fragment.isLoadingPlaceholderShown()) {
			owner.fragment.addLoadingPlaceholder();
		}
		owner.fragment.refreshTab(owner.fragment.isListEmpty(),
				owner.fragment.allNoticeChecked.booleanValue());
		if(owner.fragment.listView != null){
			owner.fragment.listView.refreshComplete();
			// 刷新结束消息提醒小点如果有新消息就显示，没有新消息就隐藏，这里只处理隐藏
			owner.fragment.setReminderDotVisible(false);
		}

	}

}
