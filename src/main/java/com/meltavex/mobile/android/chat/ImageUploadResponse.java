/*
 * Network listener for the image upload of one chat message. On success it copies the head and
 * large image URLs from the reply into the message history, saves it, and calls send2 to continue
 * sending the message. On error it marks the message SEND_FAILED and saves it. If there is a
 * callback, it posts a Runnable that reports the failure and, when error_code is 10, shows the
 * server's error_msg as a toast. Subclasses override onJsonResponse, while onError is final and
 * shared.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.chat.utils.MessageSendCallBack;
import com.meltavex.mobile.android.network.talk.db.MessageStatus;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.net.INetResponseAdapter;
import com.meltavex.mobile.utils.json.JsonObject;

public class ImageUploadResponse extends INetResponseAdapter {
    /**
     * Public, so subclasses such as the secret-image response read model directly.
     */
    public MessageSendCallBack callback = null;
    public ChatMessageModel model = null;

    public ImageUploadResponse(MessageSendCallBack callback, ChatMessageModel model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onJsonResponse(INetRequest request, JsonObject json) {
        Methods.recordEventPair(null, "chat",
                "upload photo response ---" + json.toString());
        String large = json.getString("img_large");
        String head = json.getString("img_head");
        MessageHistory messageHistory = model.getHistory();
        // The head URL goes to data0 and the large URL to data1; the secret subclass fills these
        // fields differently.
        messageHistory.data0 = head;
        messageHistory.data1 = large;
        messageHistory.save();
        model.send2();
    }

    @Override
    public final void onError(JsonObject json) {
        Methods.recordEventPair(null, "chat",
                "upload photo response ---" + json.toJsonString());
        final MessageHistory messageHistory = model.getHistory();
        messageHistory.status = MessageStatus.SEND_FAILED;
        final Object[] logArgs = {messageHistory.type, messageHistory.status,
                messageHistory.data0, messageHistory.data1, messageHistory.msgKey,
                messageHistory.localId};
        T.rotate(); 
        messageHistory.save();
        // Read into final locals before posting, so the Runnable can capture them.
        final int errorCode = (int) json.getNum("error_code");
        final String msgError = json.getString("error_msg");
        if (callback != null) {
                // The callback and the toast run inside the Runnable posted to the handler from
                // getMainHandler, not on the thread that delivers the error.
                RenrenApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSendFailed();
                        if (errorCode == 10) {
                            Methods.showToast(msgError, false);
                        }
                    }
                });
            
        }
    }

}
