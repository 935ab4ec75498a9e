/*
 * Handles a birthday response on the UI thread. On success it clears the old items and adapter
 * rows, copies a non-empty birthday_list into a new list and saves the refresh time on a
 * background thread. On failure it resets the pull header time and posts the error step. The
 * adapter then receives the current items, which are never null at that point.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

class NewsContentFragment$25$1 implements Runnable {

	final JsonObject object;
	final NewsContentFragment$25 owner;
	private INetRequest request;

	NewsContentFragment$25$1(NewsContentFragment$25 owner,
			INetRequest request, JsonObject object) {
		this.owner = owner;
		this.request = request;
		this.object = object;
	}

	@Override
	public void run() {
		if (Methods.handleRequestError(request, object)) {
			owner.fragment.birthdayChecked = false;

			// On success the old items are cleared even when the new list is empty, so the adapter
			// ends up with no rows.
			if (owner.fragment.birthdayItems != null) {
				owner.fragment.birthdayItems.clear();
			}
			owner.fragment.birthdayAdapter.clearItems();

			final JsonArray array = object.getJsonArray("birthday_list");
			if (array != null && array.size() > 0) {
				final JsonObject objects[] = new JsonObject[(int) array
						.size()];
				array.copyInto(objects);

				ArrayList list = new ArrayList();
				Collections.addAll(list, objects);
				owner.fragment.birthdayItems = list;
				long cur_time = new Date().getTime();
				owner.fragment.setPullUpdateTime(cur_time);
				// This second call replaces cur_time in the pull header with the value from
				// getLastUpdateTimeForPull.
				owner.fragment.setPullUpdateTime(owner.fragment
						.getLastUpdateTimeForPull());
				Thread thread = new NewsContentFragment$25$1$1(
						this, cur_time);
				thread.start();
			}
		} else {
			owner.fragment.setPullUpdateTime(owner.fragment
					.getLastUpdateTimeForPull());
			owner.fragment.runOnUiThread(new NewsContentFragment$25$1$2(
					this));
		}
		if (owner.fragment.birthdayItems == null) {
			owner.fragment.birthdayItems = new ArrayList(50);
		}
		owner.fragment.birthdayAdapter.addItems(owner.fragment.birthdayItems);
	}

}
