/*
 * Resends a stored MessageHistory into the current session by copying it into a new message of the
 * same kind. dbOperation switches on the history's type, creates the new record, wraps it in a
 * ChatMessageModel with the send callback for that type, and either starts sending at once or
 * first uploads a local file. In the upload case the response object is handed the model and
 * callback. onDbOperationFinishInUI appends whatever model was built; a type the switch does not
 * list leaves the model null, and nothing is appended.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.utils.BusinessCardSendImpl;
import com.meltavex.mobile.android.chat.utils.CoolEmotionSendImpl;
import com.meltavex.mobile.android.chat.utils.ImageSendImpl;
import com.meltavex.mobile.android.chat.utils.PoiSendImpl;
import com.meltavex.mobile.android.chat.utils.TextSendImpl;
import com.meltavex.mobile.android.chat.utils.VoiceSendImpl;
import com.meltavex.mobile.android.chat.utils.VoiceUploadResponse;
import com.meltavex.mobile.android.network.talk.db.MessageType;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

class ChatContentFragment$26 extends DBInUiRequest {
	private MessageHistory history;
	private ChatContentFragment fragment;

	ChatContentFragment$26(ChatContentFragment fragment,
			Object uiParam, MessageHistory history) {
		super(null);
		this.fragment = fragment;
		this.history = history;
	}

	@Override
	public Object dbOperation(Object uiParam) {
		ChatMessageModel model = null;
		switch (history.type) {
		case FEED_TO_TALK:
			model = createFeed2Talk(history);
			break;
		case TEXT:

			// Text copies only data0 and the type into the new record.
			MessageHistory messageHis = fragment.createMessage(fragment.sessionId, history.data0,
					history.type, 0, fragment.sessionType);
			messageHis.save();
			model = new ChatMessageModel(messageHis);
			model.setSendCallBack(new TextSendImpl(model,
					fragment.chatAdapter));
			model.send2();
			break;
		case AUDIO:
			// Audio passes playTime as the duration, and data2 is copied before the branch, so
			// both paths keep it.
			MessageHistory messageHistory = fragment.createMessage(fragment.sessionId,
					history.data0, MessageType.AUDIO, history.playTime,
					fragment.sessionType);
			messageHistory.data2 = history.data2;
			model = new ChatMessageModel(messageHistory);
			// A voice message whose data0 holds the pending-upload marker (as the chat sets it)
			// still needs its file from data2 uploaded; otherwise it is sent with the stored data.
			if (RenrenApplication.getInstance().getString(R.string.chat_loposthandler_fu)
					.equals(history.data0)) {
				messageHistory.save();
				VoiceSendImpl impl = new VoiceSendImpl(model,
						fragment.chatAdapter);
				model.setSendCallBack(impl);
				VoiceUploadResponse response = new VoiceUploadResponse(impl,
						model);
				// The file bytes are read from the data2 path and uploaded with the play time.
				// send2 is not called on this path; the model and VoiceSendImpl go to
				// VoiceUploadResponse instead.
				ServiceProvider.uploadVoice(fragment.sessionId + "", Methods
						.readFileBytes(history.data2), history.playTime,
						response);
			} else {
				// An already-uploaded voice message also copies data3, then is saved and sent
				// directly.
				messageHistory.data2 = history.data2;
				messageHistory.data3 = history.data3;
				messageHistory.save();
				model.setSendCallBack(new VoiceSendImpl(model,
						fragment.chatAdapter));
				model.send2();
			}
			break;
		case BIG_EMJ:
			MessageHistory emjHis = fragment.createMessage(fragment.sessionId, history.data0,
					history.type, 0, fragment.sessionType);
			emjHis.save();
			model = new ChatMessageModel(emjHis);
			model.setSendCallBack(new CoolEmotionSendImpl(model,
					fragment.chatAdapter));
			model.send2();
			break;
		case IMAGE:
			MessageHistory imageHis = fragment.createMessage(fragment.sessionId, history.data0,
					MessageType.IMAGE, 0, fragment.sessionType);
			model = new ChatMessageModel(imageHis);
			// When data0 and data1 are both set, they are reused and the image is sent directly.
			// Otherwise, if data2 holds a local path, its bytes are uploaded with data3. If
			// neither holds, the record is neither saved nor sent, but the model is still returned
			// and appended.
			if (!TextUtils.isEmpty(history.data0)
					&& !TextUtils.isEmpty(history.data1)) {
				imageHis.data0 = history.data0;
				imageHis.data1 = history.data1;
				imageHis.save();
				model.setSendCallBack(new ImageSendImpl(model,
						fragment.chatAdapter));
				model.send2();
			} else if (!TextUtils.isEmpty(history.data2)) {
				imageHis.data2 = history.data2;
				imageHis.data3 = history.data3;
				imageHis.save();
				byte[] bytes = Methods.readFileBytes(history.data2);
				ImageSendImpl impl = new ImageSendImpl(model,
						fragment.chatAdapter);
				model.setSendCallBack(impl);
				ImageUploadResponse response = new ImageUploadResponse(impl,
						model);
				ServiceProvider.uploadImage(response, bytes, imageHis.data3);
			}
			break;
		case BUSINESS_CARD:
			// A business card copies all six data fields, data0 through data5.
			MessageHistory businessCard = fragment.createMessage(fragment.sessionId,
					history.data0, MessageType.BUSINESS_CARD, 0,
					fragment.sessionType);
			businessCard.data1 = history.data1;
			businessCard.data2 = history.data2;
			businessCard.data3 = history.data3;
			businessCard.data4 = history.data4;
			businessCard.data5 = history.data5;
			businessCard.save();
			model = new ChatMessageModel(businessCard);
			model.setSendCallBack(new BusinessCardSendImpl(model,
					fragment.chatAdapter));
			model.send2();
			break;
		case POI:
			// A POI copies data0 through data3.
			MessageHistory poiHis = fragment.createMessage(fragment.sessionId, history.data0,
					MessageType.POI, 0, fragment.sessionType);
			poiHis.data1 = history.data1;
			poiHis.data2 = history.data2;
			poiHis.data3 = history.data3;
			poiHis.save();
			model = new ChatMessageModel(poiHis);
			model.setSendCallBack(new PoiSendImpl(model, fragment.chatAdapter));
			model.send2();
		}
		return model;
	}

	@Override
	public void onDbOperationFinishInUI(Object uiParam, Object dbResult) {
		ChatMessageModel model = (ChatMessageModel) dbResult;
		if (model != null) {
			fragment.chatAdapter.appendMessage(model, true);
		}
	}
	
	/**
	 * Works like the forward sender, but copies the given history instead of the fragment's
	 * forwardMessage.
	 */
	private ChatMessageModel createFeed2Talk(MessageHistory history) {
		ChatMessageModel model = null;
		MessageHistory messageHis = fragment.copyFeedToTalk(
				history, fragment.sessionId,
				fragment.sessionType);
		messageHis.save();
		model = new ChatMessageModel(messageHis);
		model.setSendCallBack(new TextSendImpl(model, fragment.chatAdapter));
		model.send2();
		return model;
	}
}
