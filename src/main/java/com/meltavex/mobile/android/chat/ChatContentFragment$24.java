/*
 * Sends the fragment's forwardMessage into the current session as a feed-to-talk message. The
 * database step copies it with copyFeedToTalk, saves the copy, wraps it in a ChatMessageModel with
 * a TextSendImpl callback and starts sending. The UI step then appends the returned model to the
 * chat adapter.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.TextSendImpl;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;

class ChatContentFragment$24 extends DBInUiRequest {
	private ChatContentFragment fragment;

	ChatContentFragment$24(ChatContentFragment fragment,Object uiParam) {
		super(null);
		this.fragment = fragment;
	}

	@Override
	public Object dbOperation(Object uiParam) {
		MessageHistory messageHis = fragment.copyFeedToTalk(
				fragment.forwardMessage, fragment.sessionId,
				fragment.sessionType);
		// The history row is saved first, and the model wraps that saved row before send2 is
		// called.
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
