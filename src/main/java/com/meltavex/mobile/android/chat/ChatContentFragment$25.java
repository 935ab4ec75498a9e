/*
 * Sends the fragment's extraComment as a plain text message in the current session. The database
 * step builds, saves and starts sending it, and the UI step appends the model to the chat adapter,
 * as in the forward sender.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.TextSendImpl;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$25 extends DBInUiRequest {
	private ChatContentFragment fragment;

	ChatContentFragment$25(ChatContentFragment fragment,Object uiParam) {
		super(null);
		this.fragment = fragment;
	}

	@Override
	public Object dbOperation(Object uiParam) {
		// Play time is 0 because a text message has no duration.
		MessageHistory messageHis = fragment.createMessage(fragment.sessionId, fragment.extraComment,
				MessageType.TEXT, 0, fragment.sessionType);
		messageHis.save();
		ChatMessageModel model = new ChatMessageModel(messageHis);
		model.setSendCallBack(new TextSendImpl(model, fragment.chatAdapter));
		model.send2();
		return model;
	}

	@Override
	public void onDbOperationFinishInUI(Object uiParam,Object dbResult) {
		ChatMessageModel model = (ChatMessageModel)dbResult;
		if(model != null){
			fragment.chatAdapter.appendMessage(model, true);
		}
	}

}
