/*
 * Error step for the friends request. It marks friends as checked, redraws the friends tab with
 * the callback's flag and, on a session error during a forced refresh, shows the no-network string
 * once.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$14$1$2 implements Runnable {

	private NewsContentFragment$14$1 owner;

	NewsContentFragment$14$1$2(NewsContentFragment$14$1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.fragment.friendsChecked = true;
		owner.owner.fragment.updateFriendsTab(false, owner.owner.flag);
		if (Methods.isSessionError(owner.object)) {
			if (owner.owner.fragment.forceRefresh == true) {
				owner.owner.fragment.listView.showRefreshError(owner.owner.fragment
						.getResources().getString(
								R.string.NewsContentFragment_java_nonet));
				owner.owner.fragment.forceRefresh = false;
			}
		}
	}

}
