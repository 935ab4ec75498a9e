/*
 * Handles the server reply to a secret-photo upload for one chat message. On every successful
 * reply it deletes the local file path held in data2 and logs the reply. The request's is4ResId
 * flag then picks a branch: either the resource id goes into data1 and model.send2 continues
 * sending, or the large image URL goes into data0 and sendSecretImage is issued with this object
 * as its response handler. Errors go through the inherited onError.
 */
package com.meltavex.mobile.android.chat;

import android.text.TextUtils;

import com.meltavex.mobile.android.chat.utils.MessageSendCallBack;
import com.meltavex.mobile.android.network.talk.db.module.MessageHistory;
import com.meltavex.mobile.android.network.talk.utils.T;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.ui.emotion.privacyimage.FileUtil;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.net.INetRequest;
import com.meltavex.mobile.utils.json.JsonObject;

public class ImageSecretUploadResponse extends ImageUploadResponse{
    
    /**
     * The only constructor always overwrites this value; requestCode is passed on to
     * sendSecretImage.
     */
    private int requestCode = 10;
    public ImageSecretUploadResponse(int requestCode, MessageSendCallBack callback,
            ChatMessageModel model) {
        super(callback, model);
        this.requestCode = requestCode;
    }

    @Override
    public final void onJsonResponse(INetRequest request, JsonObject json) {
        String location = this.model.getHistory().data2;
        if (!TextUtils.isEmpty(location)) {// 删除本地文件
            FileUtil.getInstance().deleteFile(location);
        }
        Methods.recordEventPair(null, "chat", "upload secret photo response ---"
                + json.toJsonString());
        final MessageHistory messageHistory = model.getHistory();
        final Object[] logArgs = {messageHistory.type, messageHistory.status,
                messageHistory.data0, messageHistory.data1, messageHistory.msgKey,
                messageHistory.localId};
        T.rotate(); 
        // The flag is read from the request that produced this reply, not from the JSON.
        boolean isRes = request.getParams().getBool("is4ResId");
        String url = null;
        if(isRes){
            url = json.getString("resource_id");
            messageHistory.data1 = url;
            messageHistory.save();
            model.send2 ();
        }else{
            url = json.getString("img_large");
            messageHistory.data0 = url;
            messageHistory.save();
            ServiceProvider.sendSecretImage(this, requestCode,
                    Variables.cachedUrl, url);
        }
    }

}
