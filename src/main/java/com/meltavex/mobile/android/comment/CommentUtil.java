/*
 * Wraps two ServiceProvider calls that request profile or page info for a user id and pass the
 * result to a given INetResponse. The constructor builds one handler of each kind.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetResponse;

public class CommentUtil {
	
	private static void sendCommentRequest(long userId,INetResponse response){
		ServiceProvider.getProfileInfo(
				userId,
				10310911,
				response,false);
	}
	
	private INetResponse	userResponseHandler;
	private INetResponse	pageResponseHandler;

	public CommentUtil() {
		// the handlers are created but never stored
		new CommentUtil$1(this);
		new CommentUtil$2(this);
	}
	
	private static void sendPageCommentRequest(long userId,INetResponse response) {
		ServiceProvider.getPageInfo(
				userId,
				response, false);
	}
	
	
}
