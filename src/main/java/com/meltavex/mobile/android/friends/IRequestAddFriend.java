package com.meltavex.mobile.android.friends;

/**
 * The outcome of one add-friend request made through AddFriendAction, in one call: whether it
 * went through, the server's message when it did not, and the request's user, introduction and
 * source.
 */
public interface IRequestAddFriend {
	void onRequestAddFriend(boolean success, String message, long userId, String introduction, int source);
}
