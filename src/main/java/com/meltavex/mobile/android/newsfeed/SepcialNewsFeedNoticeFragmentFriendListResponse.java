/*
 * Receives the special-friend list requested in createContentView. Replies that are not JSON
 * objects cause no UI change. A session error posts the error runnable, but processing continues:
 * a non-empty friend_list array goes to addFriends, and a missing one posts the empty-state
 * runnable.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SepcialNewsFeedNoticeFragmentFriendListResponse implements INetResponse {
	
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentFriendListResponse(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(final INetRequest request,
			final JsonValue result) {

		if (result instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) result;

			if (!Methods.handleRequestError(request, jsonObject)) {
				if (Methods.isSessionError(jsonObject)) {
					fragment.getActivity().runOnUiThread(
							new SepcialNewsFeedNoticeFragmentHideRunnable(fragment));
				}
			}

			JsonArray array = jsonObject.getJsonArray("friend_list");
			// An empty array is treated like a missing one, so addFriends never receives zero
			// elements.
			if ((array != null) && (array.size() > 0)) {
				fragment.addFriends(array);
			} else {
				fragment.getActivity().runOnUiThread(new SepcialNewsFeedNoticeFragmentEmptyRunnable(fragment));
			}
		}
	}
}
