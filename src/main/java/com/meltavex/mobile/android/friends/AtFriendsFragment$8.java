/*
 * Loads the saved-pages list on a background thread for listType 11. If cachedFriends has entries
 * and no refresh is pending, they are appended to friendList and displayed. Otherwise the page
 * list for Variables.lastUpdateTime is requested. A successful reply is stored whole in
 * preferences under "saved_pages_json" plus that value, the key clearChatData reads when offline.
 * Its page_list then replaces cachedFriends through setSavedFriends.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class AtFriendsFragment$8 extends Thread{
	final AtFriendsFragment fragment;
	AtFriendsFragment$8(AtFriendsFragment owner) {
		super();
		fragment = owner;
	}

	@Override
	public void run() {
		if (fragment.cachedFriends != null
				&& fragment.cachedFriends.size() > 0 && !fragment.isRefreshing) {
			fragment.friendList.addAll(fragment.cachedFriends);
			fragment.chatContactData.sortAndDisplay(fragment.cachedFriends);
		} else {
			PinyinUtils.init(fragment.activity);
			INetResponse groupListStrResponse = new INetResponse() {
				@Override
				public void onResponse(INetRequest request,
						JsonValue valueGet) {
					if (fragment.isRefreshing) {
						fragment.friendList.clear();
					}
					fragment.isRefreshing = false;
					JsonObject data = (JsonObject)valueGet;
					if (Methods
							.handleRequestError(request, data)) {
						// Saved before page_list is checked, so a reply with an empty list still
						// overwrites the earlier offline copy.
						fragment.preferences.edit().putString("saved_pages_json"+Variables.lastUpdateTime, data.toJsonString()).commit();
						JsonArray friendJsonArray = data
								.getJsonArray("page_list");
						if (friendJsonArray != null
								&& friendJsonArray.size() > 0) {
							if (fragment.cachedFriends != null
									&& fragment.cachedFriends.size() > 0) {
								fragment.friendList2.clear();
							}
							fragment.setErrorVisible(false);
							fragment.setSavedFriends(friendJsonArray);
							// Releases the pinyin cache on the UI thread only after
							// setSavedFriends has parsed the pages.
							fragment.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									PinyinUtils.releaseCache();
								}
							});
						} else {
							fragment.resetListData();
						}
						fragment.contactListView.onRefreshComplete();
					} else {
						fragment.showJsonError(data);
					}
	
					// The letter index is rebuilt after every reply, including error replies.
					fragment.updateLetterIndex();
				}

			};

			ServiceProvider
					.getPageList(Variables.lastUpdateTime,
							groupListStrResponse, false);
		}
	}
}
