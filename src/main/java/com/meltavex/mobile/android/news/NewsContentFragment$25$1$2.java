/*
 * Error step for the birthday request. It marks birthdays as checked and, on a session error
 * during a forced refresh, shows the no-network string as the refresh error and then clears
 * forceRefresh.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$25$1$2 implements Runnable {

	private NewsContentFragment$25$1 owner;

	NewsContentFragment$25$1$2(NewsContentFragment$25$1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.fragment.birthdayChecked = true;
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
