/*
 * Handles a friends response on the UI thread. On success it parses the object into the friends
 * list, redraws the tab and records the refresh time, saving it on a background thread; on failure
 * it posts the error step. Either way friendNews ends up non-null, hasMore is set to true and
 * friends are marked as loaded.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Date;

class NewsContentFragment$14$1 implements Runnable {

	final JsonObject object;
	final NewsContentFragment$14 owner;
	private INetRequest request;

	NewsContentFragment$14$1(NewsContentFragment$14 owner,
			INetRequest request, JsonObject object) {
		this.owner = owner;
		this.request = request;
		this.object = object;

	}

	@Override
	public void run() {
		if (Methods.handleRequestError(request, object)) {
			// Cleared on success; the error step sets it to true.
			owner.fragment.friendsChecked = false;
			ArrayList list = new ArrayList(50);
			if (owner.fragment.friendNews == null)
				owner.fragment.friendNews = new ArrayList();
			list.addAll(owner.fragment.friendNews);
			owner.fragment.setNewsList(object);
			owner.fragment.updateFriendsTab(false, owner.flag);
			long cur_time = new Date().getTime();
			owner.fragment.setPullUpdateTime(cur_time);
			Thread thread = new NewsContentFragment$14$1$1(
					this, cur_time);
			thread.start();
		} else {
			owner.fragment.runOnUiThread(new NewsContentFragment$14$1$2(
					this));
		}
		// Guards the failure path, where setNewsList never ran, so later readers of friendNews get
		// a non-null list.
		if (owner.fragment.friendNews == null) {
			owner.fragment.friendNews = new ArrayList();
		}

		owner.fragment.hasMore = true;
		// Set last, after friendNews is known to be non-null.
		owner.fragment.friendsLoaded.set(true);

	}
}
