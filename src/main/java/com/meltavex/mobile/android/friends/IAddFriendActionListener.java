/*
 * Callbacks through an add-friend request: started, a JSON result, failure, cancellation and
 * finished; interfaceName holds the interface's qualified name.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.utils.json.JsonObject;

public interface IAddFriendActionListener {
	public static String interfaceName = "com.meltavex.mobile.android.friends.IAddFriendActionListener";

	void onAddStarted();

	void onAddResult(JsonObject jsonObject);

	void onAddFailed();

	void onAddCancelled();

	void onAddFinished();
}
