/*
 * Saves a private-image message's history record, attaches a SecretImageSendImpl bound to the
 * fragment's chat adapter as its send callback, and starts uploading the bytes of the file at
 * path. dbOperation returns the message it was given, and onDbOperationFinishInUI casts its result
 * back to ChatMessageModel and appends it to the chat adapter on the UI thread. The index and the
 * separate database message are only carried through to ImageSecretUploadResponse.
 */
package com.meltavex.mobile.android.chat;

import com.meltavex.mobile.android.chat.utils.SecretImageSendImpl;
import com.meltavex.mobile.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.android.utils.Methods;

//保存并上传私密图片
class ChatContentFragment$30 extends DBInUiRequest {
       private ChatContentFragment fragment ;

       ChatContentFragment$30(ChatContentFragment fragment, ChatMessageModel message,
    		   int index, ChatMessageModel dbMessage, final String path) {
           super(message);
           this.fragment = fragment;
           this.index = index;
           this.dbMessage = dbMessage;
           this.path = path;
           
       }

       /**
        * Passed unchanged to ImageSecretUploadResponse together with dbMessage; nothing else in
        * this class reads either field.
        */
       private int index;
       private ChatMessageModel dbMessage;
       private String path;
       @Override
       public Object dbOperation(Object obj) {
           return uploadSecretImage((ChatMessageModel) obj);
       }

       @Override
       public void onDbOperationFinishInUI(Object obj, Object result) {
           updateMessageInUi((ChatMessageModel) result);
       }

       private ChatMessageModel uploadSecretImage(ChatMessageModel message) {
           // The history is saved before the callback is attached and the upload is started.
           message.getHistory().save();
           SecretImageSendImpl imple = new SecretImageSendImpl(message,
        		   this.fragment.chatAdapter);
           message.setSendCallBack(imple);
           // The last argument to uploadImage is null here, while the plain image request in
           // ChatContentFragment$31 passes its extra string in that position.
           ServiceProvider.uploadImage(
               new ImageSecretUploadResponse(this.index, imple,
            		   this.dbMessage), Methods
                              .readFileBytes(this.path), null);
           // Returning the same message object is what lets the UI step append it.
           return message;
       }

       private void updateMessageInUi(ChatMessageModel msg) {
    	   this.fragment.chatAdapter.appendMessage(msg, true);
       }

   }
