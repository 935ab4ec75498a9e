/*
 * Loads the friend list on a background thread when listType is 8 and privacy is 0. If friendList2
 * already has entries and no refresh is pending, it sorts and displays them. Otherwise it reads
 * friends from the local FRIENDS DAO, ordered by nameindex then username, and asks the server only
 * when that gives nothing or a refresh is pending. A JSON-object reply clears isRefreshing,
 * replaces friendList2 and stamps lastLoadTime; for the matching user id it also rewrites the
 * local table on a further thread.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.mobile.android.dao.FriendsDAO;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.PinyinUtils;
import com.meltavex.mobile.utils.json.JsonArray;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

import java.util.Date;

class AtFriendsFragment$5 extends Thread{
	final AtFriendsFragment fragment;
	AtFriendsFragment$5(AtFriendsFragment owner) {
		super();
		fragment = owner;
	}
	@Override
	public void run() {
		// PinyinUtils is set up on every path, including the in-memory one, before any list is
		// sorted or parsed.
		PinyinUtils.init(fragment.activity);
		// While isRefreshing is true, a non-empty friendList2 is ignored and the data is fetched
		// again.
		if (fragment.friendList2 != null
				&& fragment.friendList2.size() > 0 && !fragment.isRefreshing) {
			Methods.recordWarning("内存中有好友信息");
			fragment.chatContactData.sortAndDisplay(fragment.friendList2);
		} else {
			FriendsDAO friendsDAO;
			// Stays null if the DAO lookup throws, and that sends control to the network branch.
			JsonArray friendJsonArray=null;
			try {
				friendsDAO = (FriendsDAO) DAOFactory
						.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS);
				friendJsonArray = friendsDAO
						.getFriends(fragment.activity,
								"nameindex, username ASC",false);
				
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}

			// The database result is used only when not refreshing; an empty table or a failed DAO
			// lookup falls through to the network request.
			if (!fragment.isRefreshing && friendJsonArray!=null && friendJsonArray.size() > 0) {
				if (fragment.friendList2 != null
						&& fragment.friendList2.size() > 0) {
					fragment.friendList2.clear();
				}
				Methods.recordWarning("本地数据库中有好友信息");
				// setFriendList assigns a new list from loadFriends to friendList2, so the clear
				// above empties only the old list object.
				fragment.setFriendList(friendJsonArray);
				fragment.updateLetterIndex();
			} else {
				Methods.recordWarning("从网络获取好友信息");
				INetResponse networkResponse = new INetResponse() {
					@Override
					public void onResponse(INetRequest request,
							JsonValue valueGet) {
						// A reply that is not a JsonObject skips all handling and leaves
						// isRefreshing unchanged; only the letter index is rebuilt.
						if(valueGet instanceof JsonObject){
							JsonObject data=(JsonObject) valueGet;
						fragment.isRefreshing = false;
						if (Methods
								.handleRequestError(request, data)) {
							JsonArray friendJsonArray = data.getJsonArray(
									"friend_list");
							if (friendJsonArray != null
									&& friendJsonArray.size() > 0) {
								if (fragment.friendList2 != null
										&& fragment.friendList2.size() > 0) {
									fragment.friendList2
											.clear();
								}
								fragment.setErrorVisible(false);
								fragment.setFriendList(friendJsonArray);
								fragment.lastLoadTime = new Date()
										.getTime();
								//存本地
								if(fragment.userId==0 || fragment.userId==Variables.lastUpdateTime){
									// The clear and insert run on their own thread, which keeps
									// database work off the reply callback. The insert reads
									// friendList2 when it runs, and saveUpdateTime is reached only
									// if both DAO calls succeed.
									new Thread(){
										@Override
										public void run() {
											try {
												((FriendsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).clearFriendsList(fragment.activity);
												((FriendsDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.FRIENDS)).insertFriends(fragment.friendList2, fragment.activity);
												fragment.saveUpdateTime(FriendsBaseContentFragment.atFriendKey, fragment.lastLoadTime);
											} catch (NotFoundDAOException e) {
												e.printStackTrace();
											}
											
										}
									}.start();									
								}

							} else {
								// A missing or empty friend_list resets the list data instead of
								// keeping the old entries.
								fragment.resetListData();
							}
							fragment.contactListView.onRefreshComplete();
						} else {
							fragment. showJsonError(data);
						}
					}
						fragment.updateLetterIndex();
					}

				};

				// Sends userId with the fixed arguments 1, 7000 and false; the reply is handled by
				// networkResponse.
				ServiceProvider.getFriendList(
						fragment.userId, networkResponse, 1, 7000, false);
			}
		}
		
	
	}
}
