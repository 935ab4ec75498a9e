/*
 * Network callback that passes the response value and request to ChatContentFragment$27$1 and runs
 * it on the fragment activity's UI thread, where Android requires toasts to be shown.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponse;
import com.meltavex.mobile.utils.json.JsonValue;

class ChatContentFragment$27 implements INetResponse {
	private ChatContentFragment fragment;


	ChatContentFragment$27(ChatContentFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onResponse(INetRequest request,
			final JsonValue value) {
		fragment.activity.runOnUiThread(new ChatContentFragment$27$1(this, value, request));
	}

}
