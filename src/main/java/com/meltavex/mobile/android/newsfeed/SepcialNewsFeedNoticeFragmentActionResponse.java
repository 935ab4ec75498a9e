/*
 * Handles the server reply to the update sent from onLeave, and ignores a null reply. When
 * handleRequestError returns false and the reply is a session error, the error state is posted to
 * the UI thread. The numeric result field then picks the handler message: 1 sends what=1 for the
 * success toast, and any other value sends what=0 for the failure toast.
 */
package com.meltavex.mobile.android.newsfeed;

import android.os.Message;

import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonObject;
import com.meltavex.mobile.utils.json.JsonValue;

class SepcialNewsFeedNoticeFragmentActionResponse implements INetResponse {
	
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentActionResponse(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response != null) {

			JsonObject jsonObjcet = (JsonObject) response;

			if (!Methods.handleRequestError(request, jsonObjcet)) {
				if (Methods.isSessionError(jsonObjcet)) {
					fragment.getActivity().runOnUiThread(
							new SepcialNewsFeedNoticeFragmentHideRunnable(fragment));
				}
			}
			if (jsonObjcet.getNum("result") == 1L) {

				Message msg = new Message();
				msg.what = 1;
				fragment.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				fragment.handler.sendMessage(msg);
			}

		}

	}
}
