/*
 * Handles the reply to a voice upload. On success, the reply's url and mp3url are stored in data0
 * and data3 of the message history, which is saved before send2 continues the send. On error, the
 * history is saved with SEND_FAILED status, and the message's own send callback is told of the
 * failure on the main thread.
 */
package com.meltavex.mobile.android.chat.utils;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.ChatMessageModel;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.utils.TalkFileLog;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponseAdapter;
import com.meltavex.mobile.utils.json.JsonObject;

public class VoiceUploadResponse extends INetResponseAdapter {
    public MessageSendCallBack callback = null;
    public ChatMessageModel message;

    public VoiceUploadResponse(final MessageSendCallBack callback,
            ChatMessageModel message2) {
        super();
        this.callback = callback;
        this.message = message2;
    }

    @Override
    public final void onJsonResponse(INetRequest request, JsonObject js) {
        String elseName = js.getString("url");
        String mpUrl = js.getString("mp3url");
        String urlInfo = "URL----" + elseName;
        String mpUrlInfo = "mp3URL----" + mpUrl;
        MessageHistory history = message.getHistory();
        history.data0 = elseName;
        history.data3 = mpUrl;
        message.setHistory(history);
        history.save();
        // send2 runs only after both URLs have been saved to the history.
        message.send2();
    }

    @Override
    public final void onError(JsonObject response) {
        String errorId = "Response is error" + response.toString();
        MessageHistory history = message.getHistory();
        history.status = MessageStatus.SEND_FAILED;
        Object[] msg = {history.type, history.status, history.data0,
                history.data1, history.msgKey, history.localId};
        TalkFileLog.rotate();
        history.save();
        // Posting to the main handler runs onSendFailed on the UI thread; it uses the callback
        // obtained from the message, not the callback field passed to the constructor.
        RenrenApplication.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                message.getSendCallBack().onSendFailed();
            }
        });
    }

}
