/*
 * UI-thread step for a failed news request. It marks all notices as checked and redraws the list;
 * on a session error during a forced refresh it shows the empty hint as a refresh error.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.utils.json.JsonObject;

class NewsContentFragment$13$3 implements Runnable {

	private JsonObject response;
	private NewsContentFragment$13 owner;

	NewsContentFragment$13$3(NewsContentFragment$13 owner, JsonObject $response) {
		this.owner = owner;
		response = $response;
	}

	@Override
	public void run() {
		owner.fragment.allNoticeChecked = true;
		owner.fragment.refreshNewsAdapter();
		if (Methods.isSessionError(response)) {
			if (owner.fragment.forceRefresh == true) {
				if(owner.fragment.listView!=null){
					owner.fragment.listView.showRefreshError(owner.fragment.emptyHint);
					// Clearing forceRefresh means a second failed forced refresh shows no error
					// until the flag is set again.
					owner.fragment.forceRefresh = false;
				}
			}
		}
	}

}
